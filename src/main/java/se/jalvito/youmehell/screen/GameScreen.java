/*
 * Runs the in-game screen: each frame updates the world, draws it through the view, then updates
 * the view. init registers the view and this screen as listeners on the world, its dialog manager
 * and its notebook, then restores the saved snapshot or enters the start room. Pause, dispose and
 * Escape save the world snapshot, while show and resume reload views and rooms after clearing
 * cached resources and sounds. Clicks are scaled from window pixels to the 1024 by 768 virtual
 * space before they reach the world. On desktop, mouse moves are clamped to the window and then
 * passed to both the world and the view.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;

import se.jalvito.youmehell.AdventureGame;
import se.jalvito.youmehell.io.GameSnapshot;
import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.GameTaskListener;
import se.jalvito.youmehell.model.World;
import se.jalvito.youmehell.view.View;

import sound.SoundManager;

public class GameScreen implements Screen, InputProcessor, GameTaskListener {

	/**
	 * Virtual resolution that the world works in; resize derives the click scale factors from it.
	 */
	private static final int VIRTUAL_HEIGHT = 768;
	private static final int VIRTUAL_WIDTH = 1024;

	private AdventureGame mainGame;
	private final SnapshotManager snapshotManager;
	private World world;
	private final String startRoomKey;
	private final boolean desktop;
	private View renderer;
	private float widthScale;
	private float heightScale;
	
	public GameScreen(AdventureGame mainGame, SnapshotManager snapshotManager, String startRoomKey, boolean desktop, IMousePointerHandler mousePointerHandler) {
		this.mainGame = mainGame;
		this.snapshotManager = snapshotManager;
		world = new World(snapshotManager);
		this.startRoomKey = startRoomKey;
		this.desktop = desktop;
		renderer = new View(mousePointerHandler);
	}
	
	/**
	 * Registers the renderer as listener and loads the saved game,
	 * or enters the start room if there is no saved game.
	 */
	public void init(boolean newGame) {	
		SoundManager.getInstance().clear();
		// Listeners are registered before the load below, so any events raised while the snapshot
		// is applied or the start room is entered reach the view.
		world.addChangeRoomEventListener(renderer);
		world.getDialogManager().addChoiceHideEventListener(renderer);
		world.getDialogManager().addChoiceSelectionChangeEventListener(renderer);
		world.getDialogManager().addChoiceShowEventListener(renderer);
		world.getDialogManager().addDialogTextChangedEventListener(renderer);
		world.getDialogManager().addDialogEndEventListener(renderer);
		
		world.getNoteBook().addListener(renderer);
		
		world.addGameTaskListener(this);
		
		// loadGameState returns false only when the snapshot manager gives no snapshot, which is
		// the case where the start room is entered instead.
		if (!loadGameState()) {
			world.changeRoom(startRoomKey, true, true);
		}
	}
	
	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	public void onShow() {
		// The snapshot is applied before the caches are cleared and the view is reloaded, so
		// re-entering the current room uses the restored state.
		loadGameState();
		Resources.clear();
		renderer.reload();
		world.reEnterCurrentRoom();
		world.setCurrentPlayer();
	}
	
	@Override
	public void render(float delta) {
		world.update(delta);
		renderer.render(world);
		renderer.update(delta, world);
	}

	@Override
	public void resize(int width, int height) {
		// Example: a 2048 by 1536 window gives scales of 0.5 and 0.5, so a click at (1000, 600)
		// reaches the world as (500, 300).
		widthScale = VIRTUAL_WIDTH / (float) width;
		heightScale= VIRTUAL_HEIGHT / (float) height;
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);

		Resources.clear();
		SoundManager.getInstance().clear();
	}

	@Override
	public void pause() {
		// The state is saved before resources and sounds are released, so nothing is lost if the
		// app is not resumed.
		saveGameState();
		SoundManager.getInstance().stopMusic();
		Resources.clear();
		SoundManager.getInstance().clear();
	}

	@Override
	public void resume() {
		Resources.clear();
		SoundManager.getInstance().clear();
		renderer.reload();
		world.reEnterCurrentRoom();
		world.playMusicForCurrentRoom();
		// The snapshot is loaded last, after the view has been reloaded and the room re-entered
		// with its music.
		loadGameState();
	}

	@Override
	public void dispose() {
		saveGameState();
		Gdx.input.setInputProcessor(null);

		Resources.clear();
		SoundManager.getInstance().clear();
	}

	private boolean loadGameState() {
		boolean loadedSuccess = false;
		GameSnapshot snapshot = snapshotManager.loadShapshot();
		if (snapshot != null) {
			world.applySnapshot(snapshot);
			loadedSuccess = true;
		}
		return loadedSuccess;
	}
	
	private void saveGameState() {
		GameSnapshot snapshot = world.getSnapshot();
		snapshotManager.saveShapshot(snapshot);
	}

	@Override
	public boolean keyDown(int keycode) {
		// Returns true so key presses are consumed here, although only the key release of Escape
		// triggers an action.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (keycode == Keys.ESCAPE) {
			// The state is saved here, so the quit call passes false to avoid saving a second
			// time.
			saveGameState();
			handleGameQuit(false);
		}
		return true;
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
		// The cast truncates toward zero, so fractional virtual coordinates round down for
		// on-screen clicks.
		world.onMouseLeftClick((int) (x * widthScale), (int) (y * heightScale));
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

	@Override
	public boolean mouseMoved(int x, int y) {
		if (desktop) {
			int myX = Gdx.input.getX();
			
			// This is not optimal since cursor will "jump" past 0 or the window width less 15
			if (myX < 0) {
				myX = 0;
				int myY = Gdx.input.getY();
				Gdx.input.setCursorPosition(myX, myY);
			}
			else if (myX > Gdx.graphics.getWidth() - 15) {
				myX = Gdx.graphics.getWidth() - 15;
				int myY = Gdx.input.getY();
				Gdx.input.setCursorPosition(myX, myY);
			}
			
			// Distance from the bottom edge in real pixels; within 15 pixels of it the cursor is
			// moved to the bottom edge, and above the window height it goes to y 0.
			int offset = Gdx.graphics.getHeight() - Gdx.input.getY();
			if (offset <= 15)
				Gdx.input.setCursorPosition(myX, Gdx.graphics.getHeight());
			else if (offset > Gdx.graphics.getHeight()) {
				Gdx.input.setCursorPosition(myX, 0);
			}
						
			// The position is read again because the clamping above may have moved the cursor.
			int renderMouseX = Gdx.input.getX();
			int renderMouseY = Gdx.input.getY();
			
			world.onMouseMove(renderMouseX, renderMouseY);
	
			renderer.onMouseMove(renderMouseX, renderMouseY);	
		}
		// Returns false so other processors may also see mouse moves; on non-desktop builds
		// nothing else happens.
		return false;
	}

	@Override
	public void handleGameQuit(boolean saveState) {
		// The open dialog is stopped before the title screen replaces this one.
		world.stopCurrentDialog();
		if (saveState) {
			saveGameState();
		}
		mainGame.showTitleScreen();
	}

}
