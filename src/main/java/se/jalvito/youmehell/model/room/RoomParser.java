/*
 * Parses DOB-format map text into dobs and takes out the dob tagged header. It then keeps only the
 * dobs whose render-condition the secretary reports as fulfilled, and builds a Room from the
 * header and the remaining dobs.
 */
package se.jalvito.youmehell.model.room;

import se.jalvito.jesdob.DobCollection;
import se.jalvito.jesdob.DobFactory;
import se.jalvito.jesdob.IDob;
import se.jalvito.jesdob.IDobCollection;
import se.jalvito.youmehell.billboard.Secretary;

public class RoomParser {

	enum State {
		READING_HEADER, READING_TILES
	}

	public Room buildRoom(Secretary secretary, String mapData) {
		IDob header;

		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB, mapData);
		header = dobs.get("tag", "header");
		// The header is removed so it does not become a room object.
		dobs.remove("tag", "header");

		dobs = removeUnredableDobs(secretary, dobs);

		assert (header != null);

		return new Room(header, dobs);
	}

	private IDobCollection removeUnredableDobs(Secretary secretary,
			IDobCollection dobs) {
		IDobCollection newDobs = new DobCollection();
		for (IDob dob : dobs) {
			// Dobs without a render-condition are always kept; the others are kept only if the
			// secretary reports their condition as fulfilled.
			if (dob.hasAttr("render-condition")) {

				if (secretary.conditionFullfilled(dob.attr("render-condition")))
					newDobs.add(dob);
			} else {
				newDobs.add(dob);
			}

		}

		return newDobs;
	}
}
