package se.jalvito.youmehell.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;

import se.jalvito.youmehell.billboard.Billboard;

/**
 * This class operates on snapshot files.
 */
public class SnapshotManager {

	/** Where to save the snapshots. */
	private final String saveFilePath;

	/**
	 * Creates the manager.
	 * 
	 * @param saveFilePath
	 *            Where to save the snapshots.
	 */
	public SnapshotManager(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	/**
	 * Saves the state of the game to file.
	 * 
	 * @param billboard
	 *            What is on the billboard.
	 * @param playerX
	 *            The player X position.
	 * @param playerY
	 *            The player Y position.
	 * @param playerDirection
	 *            The player direction.
	 * @param currentRoomID
	 *            The room the player is in.
	 * @param activeDialogID
	 *            The dialog the player is in.
	 * @param activeDialogNodeID
	 *            The dialog node the player is in.
	 * @param currentMusicKey
	 *            The music the player is now hearing.
	 */
	public void saveShapshot(Billboard billboard, int playerX, int playerY,
			String playerDirection, String currentRoomID,
			String activeDialogID, String activeDialogNodeID,
			String currentMusicKey) {
		GameSnapshot snapshot = new GameSnapshot(billboard, playerX, playerY,
				playerDirection, currentRoomID, activeDialogID,
				activeDialogNodeID, currentMusicKey);
		// Player coordinates are ints here and are widened to float in the snapshot.
		saveShapshot(snapshot);
	}

	/**
	 * Saves the state of the game to file.
	 * 
	 * @param snapshot
	 *            What to save.
	 */
	public void saveShapshot(GameSnapshot snapshot) {
		Json json = new Json();
		String snapshotString = json.toJson(snapshot);
		FileHandle file = Gdx.files.external(saveFilePath);
		// The old file is removed first, so a failure while writing leaves no save at all.
		file.delete();
		// Written to external storage relative to the platform's external root.
		file.writeString(snapshotString, false);
	}

	/**
	 * Loads a state of the game from file and creates a snapshot.
	 * 
	 * @return snapshot containing data.
	 */
	public GameSnapshot loadShapshot() {
		FileHandle file = Gdx.files.external(saveFilePath);
		String snapshotString = null;
		try {
			// A missing or unreadable file throws GdxRuntimeException, which is treated as "no
			// save" and returns null.
			snapshotString = file.readString();
		} catch (GdxRuntimeException e) {
		}
		GameSnapshot snapshot;
		if (snapshotString == null) {
			snapshot = null;
		} else {
			Json json = new Json();
			// Malformed JSON is not caught here and propagates to the caller.
			snapshot = json.fromJson(GameSnapshot.class, snapshotString);
		}
		return snapshot;
	}

	/**
	 * Deletes the snapshot file.
	 */
	public void removeSnapshot() {
		FileHandle file = Gdx.files.external(saveFilePath);
		file.delete();
	}
}
