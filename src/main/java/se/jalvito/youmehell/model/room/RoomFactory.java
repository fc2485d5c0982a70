/*
 * Loads a room's map text from the resource manager by key and passes it, with the secretary, to a
 * RoomParser that builds the Room. The cast throws ClassCastException if the resource is not a
 * String.
 */
package se.jalvito.youmehell.model.room;

import se.jalvito.youmehell.billboard.Secretary;
import se.jalvito.youmehell.io.IResourceManager;

public class RoomFactory {

	private final RoomParser roomParser;
	private final IResourceManager resourceLoader;

	public RoomFactory(IResourceManager resourceLoader) {
		roomParser = new RoomParser();
		this.resourceLoader = resourceLoader;
	}

	public Room getRoom(Secretary secretary, String key) {
		String mapData = (String) resourceLoader.getResource(key);
		return roomParser.buildRoom(secretary, mapData);
	}

}
