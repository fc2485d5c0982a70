/*
 * Saves a world after entering the study and adding "5" to the "bag" list, then loads it into a
 * fresh World and checks that a number, a text value, a list entry, a note and the current room
 * all come back.
 */
package se.jalvito.youmehell.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.HeadlessGdx;
import se.jalvito.youmehell.billboard.Billboard;
import se.jalvito.youmehell.billboard.Secretary;
import se.jalvito.youmehell.model.World;

public class SnapshotManagerTest {

	@Before
	public void start() {
		HeadlessGdx.start();
	}

	@Test
	public void aSavedGameLoadsWithEveryValueOfItsOwnType() {
		SnapshotManager snapshots = new SnapshotManager(HeadlessGdx.SAVE_PATH);
		World world = new World(snapshots);
		world.changeRoom("study", false, true);
		world.getSnapshot().getBillboard().addValueToKeyList("bag", "5");
		snapshots.saveShapshot(world.getSnapshot());

		World loaded = new World(snapshots);
		loaded.applySnapshot(snapshots.loadShapshot());
		Billboard billboard = loaded.getSnapshot().getBillboard();
		Secretary secretary = new Secretary(billboard, loaded, snapshots);

		// All four clauses joined by "and" must hold, and k passes both >= 3 and <= 3, so it
		// loaded as exactly 3.
		assertTrue(secretary.conditionFullfilled("if k >= 3 and if k <= 3 and if a is b and if lamp isnoted yes"));
		billboard.increaseKeyWithInteger("k", 1);
		// Adding 1 and then matching exactly 4 shows that arithmetic works on the loaded k.
		assertTrue(secretary.conditionFullfilled("if k == 4"));
		assertTrue(billboard.isValueInListWithKey("bag", "5"));
		IDob note = billboard.getNotes().get(0).getValue();
		// The note comes back with the same attributes, compared through its DOB text form.
		assertEquals("[title=\"Lamp\" description=\"lamp.look\"]", note.toDob());
		assertEquals("study", loaded.getCurrentRoomKey());
	}
}
