/*
 * Runs the game as the launcher builds it, on the headless application, and drives it through the
 * screens' touch, key, mouse and pause methods. Saves go to the test path and are read back with a
 * separate SnapshotManager. Each test starts with no save file. Gdx globals that a test replaces
 * with spies or mocks are put back afterwards.
 */
package se.jalvito.youmehell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doNothing;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import se.jalvito.youmehell.billboard.Billboard;
import se.jalvito.youmehell.io.GameSnapshot;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.screen.GameScreen;
import se.jalvito.youmehell.screen.TitleScreen;

import sound.SoundManager;

/**
 * The game as the launcher starts it, driven through its screens' input methods.
 */
public class AdventureGameTest {

	/**
	 * Reads the snapshots that the game writes to the same test path.
	 */
	private final SnapshotManager snapshots = new SnapshotManager(HeadlessGdx.SAVE_PATH);
	/**
	 * These are read when the test instance is built, before start() runs, so on the first test
	 * they can still be null.
	 */
	private final Application app = Gdx.app;
	private final Files files = Gdx.files;
	private final Graphics graphics = Gdx.graphics;
	private final Input input = Gdx.input;
	private AdventureGame game;

	@Before
	public void start() {
		HeadlessGdx.start();
	}

	@After
	public void restore() {
		// The null checks keep the headless globals in place when nothing was captured, instead of
		// setting them back to null.
		Gdx.app = app == null ? Gdx.app : app;
		Gdx.files = files == null ? Gdx.files : files;
		Gdx.graphics = graphics == null ? Gdx.graphics : graphics;
		Gdx.input = input == null ? Gdx.input : input;
		HeadlessGdx.removeSave();
	}

	private void create(boolean desktop) {
		// Built with the launcher's arguments, except that the save path is the test path and the
		// desktop flag can be chosen.
		game = new AdventureGame(HeadlessGdx.SAVE_PATH, "start", desktop, false, "ogg");
		game.create();
		game.resize(1024, 768);
	}

	/**
	 * Headless graphics report a 0x0 window to each new screen, so the window size is given again.
	 */
	private TitleScreen title() {
		game.resize(1024, 768);
		return (TitleScreen) game.getScreen();
	}

	private GameScreen newGame() {
		// On the title, this touch leads to the GameScreen that the cast below expects. One render
		// lets the screen run a frame before the test uses it.
		title().touchUp(500, 285, 0, 0);
		game.resize(1024, 768);
		GameScreen screen = (GameScreen) game.getScreen();
		screen.render(0.016f);
		return screen;
	}

	private void saveAGame() {
		Billboard billboard = new Billboard();
		billboard.setKeyToValue("a", "b");
		// These values are read back one by one in newGameContinuesASavedGame, which ties each
		// constructor argument to a getter.
		snapshots.saveShapshot(new GameSnapshot(billboard, 320, 460, "left", "yard", "talk", "3", "guard"));
	}

	@Test
	public void startShowsTheTitleAndPlaysItsMusic() {
		create(true);
		assertTrue(game.getScreen() instanceof TitleScreen);
		assertEquals("main", SoundManager.getInstance().getCurrentMusicKey());
	}

	@Test
	public void newGameEntersTheStartRoomWithThePlayer() {
		create(true);
		// Pausing writes the snapshot that is read back below.
		newGame().pause();
		GameSnapshot saved = snapshots.loadShapshot();
		assertEquals("start", saved.getCurrentRoomID());
		assertEquals(110, saved.getPlayerX(), 0);
		assertEquals(450, saved.getPlayerY(), 0);
	}

	@Test
	public void newGameContinuesASavedGame() {
		saveAGame();
		create(true);
		newGame().pause();
		GameSnapshot saved = snapshots.loadShapshot();
		assertEquals("yard", saved.getCurrentRoomID());
		assertEquals(320, saved.getPlayerX(), 0);
		assertEquals(460, saved.getPlayerY(), 0);
		assertEquals("left", saved.getPlayerDirection());
		assertEquals("b", saved.getBillboard().getValueForKey("a"));
		assertEquals("talk", saved.getActiveDialogID());
		assertEquals("3", saved.getActiveDialogNodeID());
		assertEquals("guard", saved.getCurrentMusicKey());
	}

	@Test
	public void theSaveIsRemovedOnlyWhenTheWarningIsConfirmed() {
		saveAGame();
		create(true);
		// The first save is still there after this sequence, which ends with a touch at 286, 614.
		title().touchUp(500, 398, 0, 0);
		title().touchUp(500, 285, 0, 0);
		title().touchUp(286, 614, 0, 0);
		assertNotNull(snapshots.loadShapshot());
		// This sequence ends at 785, 576, and after it the save is gone.
		title().touchUp(500, 398, 0, 0);
		title().touchUp(785, 576, 0, 0);
		assertNull(snapshots.loadShapshot());

		// These touches leave the title screen showing, and only after the touch at 130, 716 does
		// newGame reach a GameScreen.
		title().touchUp(490, 510, 0, 0);
		title().touchUp(500, 285, 0, 0);
		assertTrue(game.getScreen() instanceof TitleScreen);
		title().touchUp(130, 716, 0, 0);
		assertTrue(newGame() instanceof GameScreen);
	}

	@Test
	public void quitAndEscapeOnTheTitleEndTheProgramOnDesktopOnly() {
		Gdx.app = spy(app);
		// Exit is stubbed so that it does not end the headless application, and the spy still
		// counts each call.
		doNothing().when(Gdx.app).exit();
		create(true);
		title().touchUp(495, 626, 0, 0);
		verify(Gdx.app).exit();
		title().keyUp(Keys.ESCAPE);
		verify(Gdx.app, times(2)).exit();

		// Fresh spies restart the call counts. The spy on files shows which title image
		// create(false) loads.
		Gdx.app = spy(app);
		Gdx.files = spy(files);
		create(false);
		verify(Gdx.files).internal("gfx/titlescreen_mobile.png");
		title().touchUp(495, 626, 0, 0);
		verify(Gdx.app, never()).exit();
	}

	@Test
	public void theBackButtonsDialogLeavesForTheTitleAndSaves() {
		create(true);
		GameScreen screen = newGame();
		// After these three touches the game is back on the title and the start room has been
		// saved.
		screen.touchUp(50, 50, 0, 0);
		screen.touchUp(500, 500, 0, 0);
		screen.touchUp(300, 45, 0, 0);
		assertTrue(game.getScreen() instanceof TitleScreen);
		assertEquals("start", snapshots.loadShapshot().getCurrentRoomID());
	}

	@Test
	public void escapeAndPauseInTheGameSave() {
		create(true);
		newGame().keyUp(Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof TitleScreen);
		assertEquals("start", snapshots.loadShapshot().getCurrentRoomID());

		// Removing the save here means the check below sees only what pause wrote.
		HeadlessGdx.removeSave();
		newGame().pause();
		assertNotNull(snapshots.loadShapshot());
	}

	@Test
	public void thePointerReachesAllOfALargerWindow() {
		create(true);
		// The mocks are set after create, so the game is built on the headless graphics and input.
		Gdx.graphics = mock(Graphics.class);
		when(Gdx.graphics.getWidth()).thenReturn(2048);
		when(Gdx.graphics.getHeight()).thenReturn(1536);
		Gdx.input = mock(Input.class);
		when(Gdx.input.getX()).thenReturn(2100);
		when(Gdx.input.getY()).thenReturn(300);
		title().mouseMoved(2100, 300);
		// The pointer at x 2100 lies beyond the mocked 2048-pixel width, and the title screen is
		// expected to move the cursor back inside.
		verify(Gdx.input).setCursorPosition(2033, 300);

		when(Gdx.input.getX()).thenReturn(1500);
		title().mouseMoved(1500, 300);
		newGame().mouseMoved(1500, 300);
		// At x 1500 the pointer lies inside the window, so the single call counted is the one from
		// x 2100.
		verify(Gdx.input, times(1)).setCursorPosition(anyInt(), anyInt());
	}
}
