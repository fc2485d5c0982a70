/*
 * Callbacks the title screen sends to each listener added through addListener.
 */
package se.jalvito.youmehell.screen;

public interface TitleScreenListener {
	
	public void continueGame();
	public void startNewGame();
	public void reload();
	public void exitGame(boolean save);
}
