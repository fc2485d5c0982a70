/*
 * Each test starts in the yard and records every dialog text shown. It then drives the world with
 * clicks, mouse moves and fixed frames of 0.016 seconds. Afterwards it checks the room key, the
 * player's position, the hover text and the notebook events. Positions are read at the player's
 * feet: the horizontal middle and the lower edge of the scaled sprite.
 */
package se.jalvito.youmehell.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.HeadlessGdx;
import se.jalvito.youmehell.billboard.Billboard;
import se.jalvito.youmehell.billboard.Note;
import se.jalvito.youmehell.io.GameSnapshot;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.creature.Creature;
import se.jalvito.youmehell.model.dialog.notes.NoteBookListener;

/**
 * A world built as the game screen builds it, driven by clicks and frames.
 */
public class WorldTest {

	private World world;
	/**
	 * Each entry is one dialog text with its lines joined by spaces, kept in the order shown.
	 */
	private final List<String> dialogTexts = new ArrayList<>();

	@Before
	public void enterTheYard() {
		HeadlessGdx.start();
		world = new World(new SnapshotManager(HeadlessGdx.SAVE_PATH));
		world.getDialogManager().addDialogTextChangedEventListener(text -> dialogTexts.add(String.join(" ", text.getText())));
		world.changeRoom("yard", true, true);
	}

	/**
	 * At 0.016 seconds a frame, 400 frames give 6.4 seconds of game time.
	 */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			world.update(0.016f);
		}
	}

	/**
	 * Left x plus half the scaled width, each cast to int separately; for example x 100, width 40
	 * and scale 2 give 140.
	 */
	private int feetX() {
		Creature player = world.getPlayer();
		return (int) player.getX() + (int) (player.getWidth() * player.getScale() / 2);
	}

	/**
	 * Top y plus the full scaled height gives the lower edge, which is where the walk limits
	 * apply.
	 */
	private int feetY() {
		Creature player = world.getPlayer();
		return (int) player.getY() + (int) (player.getHeight() * player.getScale());
	}

	private void walkTo(int x, int y) {
		world.onMouseLeftClick(x, y);
		// Assumes 400 frames are enough for any walk in these rooms to finish.
		frames(400);
	}

	@Test
	public void clicksWalkThePlayerWithinTheRoomsLimits() {
		world.onMouseLeftClick(600, 700);
		frames(10);
		// Partway after 10 frames, so the walk is gradual rather than a jump.
		assertTrue(feetX() > 200 && feetX() < 580);
		frames(400);
		assertEquals(600, feetX(), 4);
		assertEquals(700, feetY(), 4);

		// Targets beyond the yard's limits are clamped: x 1000 stops at 900, y 100 stops at 400
		// and x 20 stops at 100.
		walkTo(1000, 720);
		assertEquals(900, feetX(), 4);
		walkTo(150, 100);
		assertEquals(400, feetY(), 4);
		walkTo(20, 380);
		assertEquals(100, feetX(), 4);

		// The fence's lower edge stops the walk down.
		walkTo(500, 450);
		walkTo(500, 700);
		assertEquals(548, feetY(), 4);
	}

	@Test
	public void pointingShowsAnObjectsTextAndNothingClearsIt() {
		world.onMouseMove(200, 300);
		assertEquals("Door", world.getHoverText());
		world.onMouseMove(40, 40);
		assertEquals("[Back to main]", world.getHoverText());
		assertEquals("use", world.getHoverActiontype());
		world.onMouseMove(500, 700);
		assertEquals("", world.getHoverText());
		assertEquals("", world.getHoverActiontype());
	}

	@Test
	public void aDoorLeadsToItsRoomAtItsDestination() {
		// A door changes room at once, with no frames run, and places the player at the door's
		// destination of 300, 420.
		world.onMouseLeftClick(200, 300);
		assertEquals("hall", world.getCurrentRoomKey());
		assertEquals(300, world.getPlayer().getX(), 0);
		assertEquals(420, world.getPlayer().getY(), 0);
	}

	@Test
	public void aDoorWhoseConditionFailsOpensItsDialog() {
		// The door's condition fails, so the player stays in the yard and its dialog opens
		// instead.
		world.onMouseLeftClick(350, 300);
		assertEquals("yard", world.getCurrentRoomKey());
		assertEquals("[It is locked.]", dialogTexts.toString());
		assertTrue(world.isDialogActive());
	}

	@Test
	public void aTrueSplitConditionLeadsToTheSecondRoom() {
		world.onMouseLeftClick(500, 300);
		assertEquals("hall", world.getCurrentRoomKey());
	}

	@Test
	public void theEdgeExitsWalkThePlayerOffScreenIntoTheNextRoom() {
		// The player walks off the left edge: after 100 frames the room is still the yard, by 400
		// frames it is the hall, and the player then walks in to feet x 950.
		world.onMouseLeftClick(50, 500);
		frames(100);
		assertEquals("yard", world.getCurrentRoomKey());
		frames(300);
		assertEquals("hall", world.getCurrentRoomKey());
		frames(300);
		assertEquals(950, feetX(), 4);

		world.changeRoom("yard", true, true);
		// The right edge works the same way and arrives with the feet at x 70.
		world.onMouseLeftClick(1000, 500);
		frames(700);
		assertEquals("hall", world.getCurrentRoomKey());
		assertEquals(70, feetX(), 4);
	}

	@Test
	public void pickingUpHidesTheObject() {
		world.onMouseMove(620, 270);
		assertEquals("Coin", world.getHoverText());
		world.onMouseLeftClick(620, 270);
		// Once picked up, the coin no longer answers to hover.
		world.onMouseMove(620, 270);
		assertEquals("", world.getHoverText());
	}

	@Test
	public void movingToARoomKeepsAnAxisGivenAsXAndTurnsThePlayer() {
		// The destination gives only x, so y keeps this value.
		float y = world.getPlayer().getY();
		world.onMouseLeftClick(750, 300);
		assertEquals("hall", world.getCurrentRoomKey());
		assertEquals(300, world.getPlayer().getX(), 0);
		assertEquals(y, world.getPlayer().getY(), 0);
		assertEquals("left", world.getPlayer().getDirectionAsString());
	}

	@Test
	public void theNotebookShowsNotesAndStartsTheirDialogs() {
		// Records each opening with the titles of its notes, and each closing; selection changes
		// are ignored.
		List<String> events = new ArrayList<>();
		world.getNoteBook().addListener(new NoteBookListener() {
			public void handleNoteBookOpenEvent(ArrayList<Note<IDob>> notes) {
				StringBuilder titles = new StringBuilder("open");
				for (Note<IDob> note : notes) {
					titles.append(' ').append(note.getValue().attr("title"));
				}
				events.add(titles.toString());
			}

			public void handleNoteBookCloseEvent() {
				events.add("close");
			}

			public void handleChangeSelectedNoteIndex(ArrayList<Note<IDob>> notes, int index) {
			}
		});
		world.changeRoom("study", false, true);
		// The expected lists show the order: three openings with the Lamp note, two "An old lamp."
		// dialogs, then one close.
		world.onMouseLeftClick(960, 40);
		world.onMouseLeftClick(400, 130);
		world.onMouseLeftClick(400, 130);
		world.onMouseLeftClick(700, 400);
		world.onMouseLeftClick(700, 400);
		world.onMouseLeftClick(100, 400);
		assertEquals("[open Lamp, open Lamp, open Lamp, close]", events.toString());
		assertEquals("[An old lamp., An old lamp.]", dialogTexts.toString());

		// The later openings list no titles, so after this point the notebook receives an empty
		// note list.
		world.onMouseLeftClick(450, 300);
		world.onMouseLeftClick(960, 40);
		world.onMouseLeftClick(100, 400);
		world.onMouseLeftClick(650, 300);
		world.onMouseLeftClick(960, 40);
		assertEquals("[open Lamp, open Lamp, open Lamp, close, open, close, open]", events.toString());
	}

	@Test
	public void aLoadedGameKeepsItsSavedPlayerInARoomWithoutOne() {
		Billboard billboard = new Billboard();
		// The saved "player" key picks which player sprite is used when the room has none of its
		// own.
		billboard.setKeyToValue("player", "player_ann");
		world = new World(new SnapshotManager(HeadlessGdx.SAVE_PATH));
		world.applySnapshot(new GameSnapshot(billboard, 300, 450, "down", "attic", "", "", "none"));
		world.setCurrentPlayer();
		List<String> images = new ArrayList<>();
		// The image keys follow the saved player and its saved "down" direction.
		world.getPlayer().addImageKeysToList(images);
		assertTrue(images.contains("person/player_ann.down2"));
	}
}
