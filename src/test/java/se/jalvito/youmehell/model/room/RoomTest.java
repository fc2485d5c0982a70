/*
 * Builds rooms from a DOB header and a list of object DOBs. It checks which object a point hits
 * and where the floor counts as full. It also checks the stops and edge exits the header defines.
 * Each room also answers with a return-to-main spot at the top left and a notes spot at the top
 * right.
 */
package se.jalvito.youmehell.model.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import se.jalvito.jesdob.DobFactory;
import se.jalvito.jesdob.IDob;

public class RoomTest {

	/**
	 * The header is the first DOB parsed from its text, and the objects are all DOBs parsed from
	 * theirs.
	 */
	private static Room room(String header, String dobs) {
		return new Room(DobFactory.getDobs(DobFactory.DataFormat.DOB, header).get(0),
				DobFactory.getDobs(DobFactory.DataFormat.DOB, dobs));
	}

	@Test
	public void findsStaticAndDepthScaledObjects() {
		Room room = room("[wall_y=\"400\"]", "[id=\"box\" type=\"static\" x=\"200\" y=\"320\" width=\"50\" height=\"40\"]"
				+ "[id=\"man\" type=\"person\" x=\"500\" y=\"320\" width=\"50\" height=\"40\"]");

		// The box spans x 200 to 250 and y 320 to 360, and the far edges count as inside.
		assertEquals("box", room.getSpriteAt(250, 360).attr("id"));
		// A miss returns a DOB without an id rather than null.
		assertNull(room.getSpriteAt(251, 360).attr("id"));
		// Scaled by 320 / 160 to 100 x 80.
		assertEquals("man", room.getSpriteAt(600, 400).attr("id"));
		assertNull(room.getSpriteAt(601, 400).attr("id"));
		assertEquals("backtomain", room.getSpriteAt(10, 10).attr("dialog"));
		assertEquals("notes", room.getSpriteAt(1000, 10).attr("interact"));

		// Full within 30 of an object's lower edge.
		assertTrue(room.isFull(220, 390));
		assertTrue(room.isFull(220, 330));
		assertFalse(room.isFull(220, 329));
		// The man's scaled lower edge is at 400, so the floor is full down to 430.
		assertTrue(room.isFull(600, 430));
		assertFalse(room.isFull(600, 431));
		assertFalse(room.isFull(400, 400));
	}

	@Test
	public void theHeaderGivesStopsAndEdgeExits() {
		// With no stops in the header the room spans 0 to 1024 and has no edge exits.
		Room plain = room("[wall_y=\"400\"]", "");
		assertEquals(0, plain.getLeftStop());
		assertEquals(1024, plain.getRightStop());
		assertFalse(plain.isHasLeft() || plain.isHasRight());

		Room room = room("[wall_y=\"400\" leftstop=\"50\" rightstop=\"900\" left=\"hall\" right=\"yard\"]", "");
		assertEquals(50, room.getLeftStop());
		assertEquals(900, room.getRightStop());
		assertTrue(room.isHasLeft() && room.isHasRight());
		// The left exit leads to the hall at x 950 and the right exit to the yard at x -100; the
		// right exit covers points only down to about y 700.
		IDob left = room.getSpriteAt(60, 500);
		assertEquals("hall", left.attr("room"));
		assertEquals("950", left.attr("dest_x"));
		assertEquals("left", left.attr("new_screen"));
		IDob right = room.getSpriteAt(1000, 699);
		assertEquals("yard", right.attr("room"));
		assertEquals("-100", right.attr("dest_x"));
		assertNull(room.getSpriteAt(1000, 701).attr("room"));
	}
}
