/*
 * Shows the title menu over a looping eight-image background with music, and routes clicks to menu
 * actions. render advances the background every 1.4 seconds and draws either the background, a
 * delete-save warning or the credits, stretched to the window, with the pointer on top. Two flags
 * choose the drawn image and the set of click regions. Clicks are scaled to 1024 by 768 virtual
 * coordinates and tested against fixed rectangles. Menu actions notify the registered listeners to
 * start, exit or reload, or they change the flags, delete the saved snapshot or open a link.
 * Escape exits with the hard-quit flag set.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.view.TextureQueue;

import sound.SoundManager;

public class MovieScreen implements Screen, InputProcessor {
	private static final int VIRTUAL_HEIGHT = 768;
	private static final int VIRTUAL_WIDTH = 1024;
	
	/**
	 * Music key passed to the sound manager in show and resume.
	 */
	private static final String music = "red";
	private List<TitleScreenListener> listeners = new ArrayList<TitleScreenListener>();
	private int x;
	private int y;
	private int width;
	private int height;
	private float widthScale;
	private float heightScale;
	private Texture background;
	private Texture warning;
	private Texture credits;
	private boolean showSaveFileWarning = false;
	private boolean showCredits = false;
	private final SoundManager soundManager;
	private final SpriteBatch spriteBatch;
	/**
	 * Seconds since the last background change; once it reaches frameEndTime the next image is
	 * shown.
	 */
	float frameTime = 0.0f;
	private final float frameEndTime = 1.4f;
	private TextureQueue images;
	private final SnapshotManager snapshotManager;
	private final IMousePointerHandler mousePointerHandler;
	private final boolean isFullScreen;
	
	public MovieScreen(SnapshotManager snapshotManager, IMousePointerHandler mousePointerHandler, boolean isFullScreen, boolean isDesktop) {
		soundManager = SoundManager.getInstance();
		spriteBatch = new SpriteBatch();
		this.snapshotManager = snapshotManager;
		this.mousePointerHandler = mousePointerHandler;
		this.isFullScreen = isFullScreen;
	}
	
	private void loadImages() {

		// Images are fetched again each time because pause and resume clear the resource cache.
		mousePointerHandler.setCursorImage(Resources.getInstance().getImage("pointer"));
		warning = Resources.getInstance().getImage("removesavefile");
		credits = Resources.getInstance().getImage("credits");

		Texture[] textures = new Texture[8];
		textures[0] = Resources.getInstance().getImage("red1");
		textures[1] = Resources.getInstance().getImage("red2");
		textures[2] = Resources.getInstance().getImage("red3");
		textures[3] = Resources.getInstance().getImage("red4");
		textures[4] = Resources.getInstance().getImage("red5");
		textures[5] = Resources.getInstance().getImage("red6");
		textures[6] = Resources.getInstance().getImage("red7");
		textures[7] = Resources.getInstance().getImage("red8");
		
		images = new TextureQueue(textures, 0.5f);
	}
	
	@Override
	public void show() {
		loadImages();
		
		soundManager.playMusic(music);

		Gdx.input.setInputProcessor(this);
		
		// Centres the cursor at (512, 384) in window pixels and feeds that position to the pointer
		// handler, so it has a position before the first render.
		Gdx.input.setCursorPosition(VIRTUAL_WIDTH/2, VIRTUAL_HEIGHT/2);
		mouseMoved(VIRTUAL_WIDTH/2, VIRTUAL_HEIGHT/2);
	}

	@Override
	public void render(float delta) {
		frameTime = frameTime + Gdx.app.getGraphics().getDeltaTime();

		if (frameTime >= frameEndTime) {
			// Resetting to 0 drops any overshoot, so each image stays up at least 1.4 seconds.
			frameTime = 0;
			images.nextImage();
    	}
		

    	Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
		spriteBatch.begin();

		// Stretched to the real window size, not the virtual size. The save warning and the
		// credits are drawn in place of the movie.
		if (showSaveFileWarning) {
			spriteBatch.draw(warning, 0, 0, width, height);
		} else if (showCredits) {
			spriteBatch.draw(credits, 0, 0, width, height);
		} else {
			spriteBatch.draw(images.getTexture(), 0, 0, width, height);
		}

		// The pointer is drawn after the background so it appears on top.
		mousePointerHandler.render(spriteBatch);

		spriteBatch.end();
	}

	@Override
	public void resize(int width, int height) {
		// The real size is kept for stretched drawing; the scale factors map clicks back to
		// virtual coordinates.
		this.width = width;
		this.height = height;
		widthScale = VIRTUAL_WIDTH / (float) width;
		heightScale= VIRTUAL_HEIGHT / (float) height;
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
		Resources.clear();
		soundManager.stopMusic();
		SoundManager.getInstance().clear();
	}

	@Override
	public void resume() {
		Resources.clear();
		SoundManager.getInstance().clear();
		// Music is stopped before it is restarted, so the track starts again from a known state.
		soundManager.stopMusic();
		soundManager.playMusic(music);
		loadImages();
		// After assets are reloaded, the listeners are told to reload their own.
		reload();
	}

	@Override
	public void dispose() {
		Gdx.input.setInputProcessor(null);
		Resources.clear();
		SoundManager.getInstance().clear();
		spriteBatch.dispose();
	}

	@Override
	public boolean keyTyped(char character) {
    	return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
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
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void addListener(TitleScreenListener listener) {
		listeners.add(listener);
	}

	public void leave() {
		
	}

	private void doAction(int aX, int aY) {
		
		// Example: in a 2048 by 1536 window a click at (1000, 600) becomes (500, 300), which falls
		// inside the start region.
		int virtualX = (int)(aX * widthScale);
		int virtualY = (int)(aY * heightScale);
		
		if (showSaveFileWarning) {
			// The back region (x 1 to 570) and the delete region (x 615 to 955) do not overlap, so
			// one click triggers at most one of them.
			if (inBounds(virtualX, virtualY, 0, 448, 572, 333)) {
				SoundManager.getInstance().playSfx("btnClick");
				showTitle();
			}
			if (inBounds(virtualX, virtualY, 614, 507, 343, 139)) {
				SoundManager.getInstance().playSfx("btnClick");
				resetSave();
				showTitle();
			}
		}
		else if (showCredits) {
			if (inBounds(virtualX, virtualY, 0, 656, 260, 121)) {
				SoundManager.getInstance().playSfx("btnClick");
				showTitle();
			}
		}
		else {
			// The five menu regions cover separate y ranges (246 to 323, 359 to 435, 475 to 545,
			// 585 to 666, 685 to 799), so one click triggers at most one action even without else.
			if (inBounds(virtualX, virtualY, 412, 245, 177, 80)) {
				SoundManager.getInstance().playSfx("btnClick");
				startGame();
			}
			if (inBounds(virtualX, virtualY, 203, 358, 591, 79)) {
				SoundManager.getInstance().playSfx("btnClick");
				showRemoveSaveFilePrompt();
			}
			if (inBounds(virtualX, virtualY, 344, 474, 293, 73)) {
				SoundManager.getInstance().playSfx("btnClick");
				showCredits();
			}
			if (inBounds(virtualX, virtualY, 319, 584, 353, 84)) {
				SoundManager.getInstance().playSfx("btnClick");
				quit(false);
			}
			if (inBounds(virtualX, virtualY, 473, 684, 607, 116)) {
				SoundManager.getInstance().playSfx("btnClick");
				// Opens the link through the Gdx net module, typically in the system browser.
				Gdx.net.openURI("http://www.studio.example");
			}
		}
	}
	
	private boolean inBounds(int aX, int aY, int bX, int bY, int bWidth, int bHeight) {
		// Both edges are excluded, and the upper bound drops one more pixel: for bX 0 and bWidth
		// 572, only x from 1 to 570 match.
		return	(aX > bX && aX < bX + bWidth - 1) &&
				(aY > bY && aY < bY + bHeight - 1);
	}

	private void startGame() {
		for (TitleScreenListener l : this.listeners) {
			l.startNewGame();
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

	private void quit(boolean forceHardQuit) {
		// Listeners are told about the exit before the application is asked to close; Escape
		// passes true and the menu passes false.
		for (TitleScreenListener l : this.listeners) {
			l.exitGame(forceHardQuit);
		}
		Gdx.app.exit();
	}
	
	private void reload() {
		for (TitleScreenListener l : this.listeners) {
			l.reload();
		}
	}

	@Override
	public boolean keyDown(int keycode) {
    	return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.ESCAPE) {
			quit(true);
		}
    	// Returns false even for Escape, so the key release still reaches any other processor.
    	return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		int myX = Gdx.input.getX();
		// Converts to bottom-up y for the vertical clamp; setCursorPosition and the handler take
		// top-down values.
		int myY = Gdx.graphics.getHeight() - Gdx.input.getY();
		
		// This is not optimal since cursor will "jump" past 0 or the window width less 15
		if (myX < 0) {
			myX = 0;
			Gdx.input.setCursorPosition(myX, Gdx.input.getY());
		}
		else if (myX > Gdx.graphics.getWidth() - 15) {
			myX = Gdx.graphics.getWidth() - 15;
			Gdx.input.setCursorPosition(myX, Gdx.input.getY());
		}
		
		
		// Keeps the cursor at least 15 pixels above the bottom and within the window height,
		// re-reading the position afterwards.
		if (myY <= 15)
			Gdx.input.setCursorPosition(myX, Gdx.graphics.getHeight() - 15);
		else if (myY > Gdx.graphics.getHeight()) {
			Gdx.input.setCursorPosition(myX, 0);
		}
		
		// The position is read again because the clamping above may have moved the cursor, and the
		// pointer handler receives these top-down window values.
		int renderMouseX = Gdx.input.getX();
		int renderMouseY = Gdx.input.getY();
		
		mousePointerHandler.mouseMove(renderMouseX, renderMouseY);
		
    	return false;
	}

}
