package se.jalvito.youmehell.model;

/**
 * An interface whose purpose is to make the interface between the model and the
 * controller less rigid. Needed in order for the different GameTasks to be able
 * to communicate an end to the game.
 */
public interface GameTaskListener {

	/**
	 * The game has ended, either completed or not.
	 * 
	 * @param complete
	 *            Whether the player completed the game or not.
	 */
	void handleGameQuit(boolean complete);
}
