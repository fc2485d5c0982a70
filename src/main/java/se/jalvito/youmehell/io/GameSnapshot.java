package se.jalvito.youmehell.io;

import java.io.Serializable;

import se.jalvito.youmehell.billboard.Billboard;

/**
 * This class represents the state of the game in the form of a snapshot. It is
 * used in, for example, the save/load functions of the game.
 */
public class GameSnapshot implements Serializable {
	/**
	 * Saves are written with the libGDX Json class, not Java serialization, so this ID does not
	 * guard the save format.
	 */
	private static final long serialVersionUID = 1L;

	/** What room the player is in. */
	private String currentRoomID;

	/** Current contents of the billboard. */
	private Billboard billboard;

	/** X position of the player. */
	private float playerX;

	/** Y position of the player. */
	private float playerY;

	/** The direction the player is facing. */
	private String playerDirection;

	/** What dialog the player is in. */
	private String activeDialogID;
	/** What node the dialog is in. */
	private String activeDialogNodeID;

	/** What is the player hearing? */
	private String currentMusicKey;

	/**
	 * The no-argument constructor lets Json create the object before filling in the fields.
	 */
	public GameSnapshot() {

	}

	public GameSnapshot(Billboard billboard, float playerX, float playerY,
			String playerDirection, String currentRoomID,
			String activeDialogID, String activeDialogNodeID,
			String currentMusicKey) {
		this.billboard = billboard;
		this.playerX = playerX;
		this.playerY = playerY;
		this.playerDirection = playerDirection;
		// The room ID goes through its setter while the other fields are set directly.
		setCurrentRoomID(currentRoomID);
		this.activeDialogID = activeDialogID;
		this.activeDialogNodeID = activeDialogNodeID;
		this.currentMusicKey = currentMusicKey;
	}

	public String getPlayerDirection() {
		return playerDirection;
	}

	public void setPlayerDirection(String playerDirection) {
		this.playerDirection = playerDirection;
	}

	public String getActiveDialogID() {
		return activeDialogID;
	}

	public void setActiveDialogID(String activeDialogID) {
		this.activeDialogID = activeDialogID;
	}

	public String getActiveDialogNodeID() {
		// The saved ID may come back as e.g. "1.0"; strip the ".0".
		return activeDialogNodeID.replace(".0", "");
	}

	public String getCurrentMusicKey() {
		return currentMusicKey;
	}

	public void setCurrentMusicKey(String currentMusicKey) {
		this.currentMusicKey = currentMusicKey;
	}

	public void setActiveDialogNodeID(String activeDialogNodeID) {
		this.activeDialogNodeID = activeDialogNodeID;
	}

	public Billboard getBillboard() {
		return billboard;
	}

	public void setBillboard(Billboard billboard) {
		this.billboard = billboard;
	}

	public float getPlayerX() {
		return playerX;
	}

	/**
	 * Takes an int though the field is a float, so fractional positions cannot be set through this
	 * method.
	 */
	public void setPlayerX(int playerX) {
		this.playerX = playerX;
	}

	public float getPlayerY() {
		return playerY;
	}

	public void setPlayerY(int playerY) {
		this.playerY = playerY;
	}

	public String getCurrentRoomID() {
		// The saved ID may come back as e.g. "1.0"; strip the ".0".
		return currentRoomID.replace(".0", "");
	}

	public void setCurrentRoomID(String currentRoomID) {
		this.currentRoomID = currentRoomID;
	}
}
