package se.jalvito.youmehell.io;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the dob text of rooms/<key>.dob, read once per key and kept in memory.
 */
public class RoomManager implements IResourceManager {

	private final Map<String, String> rooms = new HashMap<String, String>();

	@Override
	public String getResource(String key) {
		// If the file is missing, the read throws and computeIfAbsent stores nothing, so a later
		// call tries the file again.
		return rooms.computeIfAbsent(key, k -> Gdx.files.internal("rooms/" + k + ".dob").readString("UTF-8"));
	}
}
