/*
 * Runs Secretary against a world that has entered the room "hall", together with the billboard
 * taken from that world's snapshot, so that commands and conditions act on the state the world
 * saves. Conditions are strings of clauses joined by "and" and hold only when every clause holds.
 * Commands chain the same way. A fresh world and billboard are built before each test.
 */
package se.jalvito.youmehell.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import se.jalvito.youmehell.HeadlessGdx;
import se.jalvito.youmehell.io.GameSnapshot;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.World;

public class SecretaryTest {

	private final SnapshotManager snapshots = new SnapshotManager(HeadlessGdx.SAVE_PATH);
	private World world;
	private Billboard billboard;
	private Secretary secretary;

	@Before
	public void enterTheHall() {
		HeadlessGdx.start();
		world = new World(snapshots);
		// The room conditions below expect "hall" to be the current room.
		world.changeRoom("hall", false, true);
		billboard = world.getSnapshot().getBillboard();
		secretary = new Secretary(billboard, world, snapshots);
	}

	@Test
	public void conditionsReadTheBillboardAndTheRoom() {
		billboard.setKeyToValue("a", "b");
		// The text "5.0" is expected to satisfy "if n is 5".
		billboard.setKeyToValue("n", "5.0");
		billboard.setKeyToInteger("k", 3);
		// Notes lamp, so "lamp isnoted" holds and "key", never noted, does not.
		secretary.doCommand("addnote lamp");

		assertTrue(secretary.conditionFullfilled("if a is b"));
		assertFalse(secretary.conditionFullfilled("if a is c"));
		assertTrue(secretary.conditionFullfilled("if n is 5"));
		assertTrue(secretary.conditionFullfilled("ifnot a is c"));
		assertFalse(secretary.conditionFullfilled("ifnot a is b"));
		assertTrue(secretary.conditionFullfilled("if k >= 3"));
		assertFalse(secretary.conditionFullfilled("if k >= 4"));
		assertTrue(secretary.conditionFullfilled("if k <= 3"));
		assertFalse(secretary.conditionFullfilled("if k <= 2"));
		assertTrue(secretary.conditionFullfilled("if k == 3"));
		assertFalse(secretary.conditionFullfilled("if k == 2"));
		assertTrue(secretary.conditionFullfilled("if lamp isnoted yes"));
		assertFalse(secretary.conditionFullfilled("if key isnoted yes"));
		assertTrue(secretary.conditionFullfilled("if key isnotnoted yes"));
		assertFalse(secretary.conditionFullfilled("if lamp isnotnoted yes"));
		assertTrue(secretary.conditionFullfilled("if x room hall"));
		assertFalse(secretary.conditionFullfilled("if x room yard"));
		assertTrue(secretary.conditionFullfilled("ifnot x room yard"));
		assertFalse(secretary.conditionFullfilled("ifnot x room hall"));
		assertTrue(secretary.conditionFullfilled("if a is b and if k == 3 and ifnot x room yard"));
		assertFalse(secretary.conditionFullfilled("if a is b and if k == 2"));
		// A clause that starts with an unknown word is expected to be false.
		assertFalse(secretary.conditionFullfilled("when a is b"));
	}

	@Test
	public void commandsChangeTheBillboardThePlayerAndTheSave() {
		// k is set to 4, then increased by 3 and decreased by 2, giving 5. Increasing the missing
		// key "new" by 2 gives 2.
		secretary.doCommand("set a to b and set k = 4 and increase k with 3 and decrease k with 2 and increase new with 2");
		assertEquals("b", billboard.getValueForKey("a"));
		assertTrue(billboard.isIntegerEqualsTo("k", 5));
		assertTrue(billboard.isIntegerEqualsTo("new", 2));

		secretary.doCommand("change_player_direction left");
		assertEquals("left", world.getPlayer().getDirectionAsString());
		secretary.doCommand("change_player_direction sideways");
		// An unknown direction leaves the player facing left.
		assertEquals("left", world.getPlayer().getDirectionAsString());

		snapshots.saveShapshot(world.getSnapshot());
		secretary.doCommand("remove_save_file now");
		assertNull(snapshots.loadShapshot());

		List<Boolean> quits = new ArrayList<>();
		// The listener records one boolean per quit command: false for quit_game and true for
		// quit_to_main.
		world.addGameTaskListener(quits::add);
		secretary.doCommand("quit_game now");
		secretary.doCommand("quit_to_main now");
		assertEquals("[false, true]", quits.toString());
	}
}
