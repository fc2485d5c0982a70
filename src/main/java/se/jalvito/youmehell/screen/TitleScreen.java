/*
 * Shows the title menu in a fixed 1024x768 virtual space stretched over the window, and turns
 * clicks into menu actions. Two flags pick which full-screen image is drawn and which button boxes
 * respond: the save-removal warning first, then credits, else the main title. A click is handled
 * on touch release: doAction scales its window position into virtual coordinates and tests it
 * against hard-coded boxes. A hit flips the flags, removes the snapshot, or notifies the
 * registered listeners to start, reload or exit. Pause and dispose clear the shared Resources and
 * SoundManager caches, so resume reloads images and music before drawing again.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.io.SnapshotManager;

import sound.SoundManager;

/**
 * Acts as its own input processor while shown; hide and dispose unregister it.
 */
public class TitleScreen implements Screen, InputProcessor {
    private static final int VIRTUAL_HEIGHT = 768;
    private static final int VIRTUAL_WIDTH = 1024;

    private static final String music = "main";

    private Texture background;
    private Texture warning;
    private Texture credits;
    /**
     * Ratios of virtual size to window size, set in resize; doAction multiplies raw click
     * positions by them. A 2048x1536 window gives 0.5 for both.
     */
    private float widthScale;
    private float heightScale;
    private List<TitleScreenListener> listeners = new ArrayList<TitleScreenListener>();

    /**
     * When both flags are set, the warning wins in render and doAction; showTitle clears both.
     */
    private boolean showSaveFileWarning = false;
    private boolean showCredits = false;
    private final SoundManager soundManager = SoundManager.getInstance();

    private final SpriteBatch spriteBatch = new SpriteBatch();

    private final SnapshotManager snapshotManager;
    private final IMousePointerHandler mousePointerHandler;
    private final boolean isFullScreen;
    private final boolean isDesktop;
    private OrthographicCamera camera;

    public TitleScreen(SnapshotManager snapshotManager, IMousePointerHandler mousePointerHandler,
                       boolean isFullScreen, boolean desktop) {

        this.snapshotManager = snapshotManager;
        this.mousePointerHandler = mousePointerHandler;

        this.isFullScreen = isFullScreen;
        this.isDesktop = desktop;
        this.camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        // Y-up projection covering exactly the virtual area, so drawing at the virtual size fills
        // the viewport whatever the window size.
        this.camera.setToOrtho(false, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
    }

    private void loadImages() {
        // Mobile gets its own title image; the button boxes in doAction are shared, except quit,
        // which only answers on desktop.
        if(isDesktop) {
            background = Resources.getInstance().getImage("titlescreen");
        } else {
            background = Resources.getInstance().getImage("titlescreen_mobile");
        }
        warning = Resources.getInstance().getImage("removesavefile");
        credits = Resources.getInstance().getImage("credits");

        mousePointerHandler.setCursorImage(Resources.getInstance().getImage("pointer"));
    }

    @Override
    public void show() {
        loadImages();

        soundManager.playMusic(music);
        Gdx.input.setInputProcessor(this);

        // Captures and centres the cursor, then runs mouseMoved once so the drawn pointer is
        // placed before any real mouse motion arrives.
        Gdx.input.setCursorCatched(true);
        Gdx.input.setCursorPosition(VIRTUAL_WIDTH/2, VIRTUAL_HEIGHT/2);
        mouseMoved(VIRTUAL_WIDTH/2, VIRTUAL_HEIGHT/2);
    }

    @Override
    public void render(float delta) {
        // The viewport covers the whole window and the camera maps 1024x768 onto it, stretching
        // rather than letterboxing.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);

        spriteBatch.begin();

        if(showSaveFileWarning) {
            spriteBatch.draw(warning, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        } else if(showCredits) {
            spriteBatch.draw(credits, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        } else {
            spriteBatch.draw(background, 0, 0, VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        }

        // Drawn inside the same batch after the background so the pointer stays on top.
        mousePointerHandler.render(spriteBatch);

        spriteBatch.end();
    }

    @Override
    public void resize(int width, int height) {
        widthScale = VIRTUAL_WIDTH / (float)width;
        heightScale = VIRTUAL_HEIGHT / (float)height;
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void pause() {
        // Cached textures and sounds are dropped, so the texture fields must not be drawn until
        // resume runs loadImages again.
        Resources.clear();
        soundManager.stopMusic();
        SoundManager.getInstance().clear();
    }

    @Override
    public void resume() {
        // Caches are cleared before reloading; listeners are told to reload their own graphics
        // only after this screen's images are back.
        Resources.clear();
        SoundManager.getInstance().clear();
        soundManager.stopMusic();
        soundManager.playMusic(music);
        loadImages();

        reload();
    }

    public void leave() {
    }

    @Override
    public void dispose() {
        Gdx.input.setInputProcessor(null);
        Resources.clear();
        SoundManager.getInstance().clear();
        spriteBatch.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Escape quits on key release and asks listeners to save state, unlike the on-screen quit
        // button.
        if (keycode == Keys.ESCAPE) {
            quit(true);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Consumes the press so the action runs once, on release in touchUp.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        doAction(x, y);
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        // Reads the live cursor from Gdx.input rather than the x and y arguments, then pins it
        // horizontally between 0 and width-15.
        int mouseX = Gdx.input.getX();
        if(mouseX < 0) {
            mouseX = 0;
            int mouseY = Gdx.input.getY();
            Gdx.input.setCursorPosition(mouseX, mouseY);
        } else if(mouseX > Gdx.graphics.getWidth() - 15) {
            mouseX = Gdx.graphics.getWidth() - 15;
            int mouseY = Gdx.input.getY();
            Gdx.input.setCursorPosition(mouseX, mouseY);
        }

        // Here mouseY is flipped to a bottom-origin value: within 15 pixels of the bottom the
        // cursor is held at the bottom edge, and above the top it is sent to the top edge.
        int mouseY = Gdx.graphics.getHeight() - Gdx.input.getY();
        if(mouseY <= 15) {
            Gdx.input.setCursorPosition(mouseX, Gdx.graphics.getHeight());
        } else if(mouseY > Gdx.graphics.getHeight()) {
            Gdx.input.setCursorPosition(mouseX, 0);
        }
        // Read again after any warp, so the pointer handler receives raw top-origin window
        // coordinates.
        mouseX = Gdx.input.getX();
        mouseY = Gdx.input.getY();

        mousePointerHandler.mouseMove(mouseX, mouseY);

        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    public void addListener(TitleScreenListener listener) {
        listeners.add(listener);
    }

    private void doAction(int x, int y) {
        // Button areas below are in virtual screen coordinates
        x = (int) (x * widthScale);
        // Touch y grows downward, so the boxes below use a top-left origin, unlike the y-up camera
        // used for drawing. Example: a click at (1000, 600) in a 2048x1536 window becomes (500,
        // 300), inside the start box.
        y = (int) (y * heightScale);

        // Only the current state's boxes are tested; a flag changed by an action takes effect on
        // the next click.
        if(showSaveFileWarning) {

            if(inBounds(x, y, 0, 448, 572, 333)) {
                SoundManager.getInstance().playSfx("btnClick");
                showTitle();
            }
            // Confirm box: the snapshot is removed before returning to the title.
            if(inBounds(x, y, 614, 507, 343, 139)) {
                SoundManager.getInstance().playSfx("btnClick");
                resetSave();
                showTitle();
            }
        } else if(showCredits) {
            if(inBounds(x, y, 0, 656, 260, 121)) {
                SoundManager.getInstance().playSfx("btnClick");
                showTitle();
            }
        } else {
            if(inBounds(x, y, 412, 245, 177, 80)) {
                SoundManager.getInstance().playSfx("btnClick");
                startGame();
            }
            if(inBounds(x, y, 203, 358, 591, 79)) {
                SoundManager.getInstance().playSfx("btnClick");
                showRemoveSaveFilePrompt();
            }

            if(inBounds(x, y, 344, 474, 293, 73)) {
                SoundManager.getInstance().playSfx("btnClick");
                showCredits();
            }

            // Ignored off desktop, matching the separate mobile title image.
            if(inBounds(x, y, 319, 584, 353, 84) && isDesktop) {
                SoundManager.getInstance().playSfx("btnClick");
                quit(false);
            }

            // Opens a web page through the platform's URI handler.
            if(inBounds(x, y, 473, 684, 607, 116)) {
                SoundManager.getInstance().playSfx("btnClick");
                Gdx.net.openURI("http://www.gamestudio.example");
            }
        }
    }

    private boolean inBounds(int x, int y, int boxX, int boxY, int width, int height) {
        // Strict comparisons and the -1 leave out the edge pixels: the start box (412, 245, 177,
        // 80) accepts x from 413 to 587 and y from 246 to 323.
        return x > boxX
                && x < boxX + width - 1
                && y > boxY
                && y < boxY + height - 1;
    }

    private void startGame() {
        for(TitleScreenListener listener : listeners) {
            listener.startNewGame();
        }
    }

    private void showRemoveSaveFilePrompt() {
        showSaveFileWarning = true;

    }

    private void showCredits() {
        showCredits = true;
    }

    private void showTitle() {
        showSaveFileWarning = false;
        showCredits = false;
    }

    private void resetSave() {
        snapshotManager.removeSnapshot();
    }

    private void quit(boolean saveState) {
        for(TitleScreenListener listener : listeners) {
            listener.exitGame(saveState);
        }
        // Listeners are notified before the application exit is requested.
        Gdx.app.exit();
    }

    private void reload() {
        for(TitleScreenListener listener : listeners) {
            listener.reload();
        }
    }
}
