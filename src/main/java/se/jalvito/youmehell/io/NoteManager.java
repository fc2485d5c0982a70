package se.jalvito.youmehell.io;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the dob text of notes/<key>.dob, read once per key and kept in memory.
 */
public class NoteManager implements IResourceManager {

	private final Map<String, String> notes = new HashMap<String, String>();

	@Override
	public String getResource(String key) {
		// If the file is missing, the read throws and computeIfAbsent stores nothing, so a later
		// call tries the file again.
		return notes.computeIfAbsent(key, k -> Gdx.files.internal("notes/" + k + ".dob").readString("UTF-8"));
	}
}
