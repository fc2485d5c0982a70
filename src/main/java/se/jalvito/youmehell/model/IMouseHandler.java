package se.jalvito.youmehell.model;

/**
 * A interface for an mouse handler.
 *
 */
public interface IMouseHandler {

	/**
	 * A right click happened.
	 * 
	 * @param x
	 *            Mouse X position.
	 * @param y
	 *            Mouse Y position.
	 */
	void onMouseRightClick(int x, int y);

	/**
	 * Same coordinate convention as the right click.
	 */
	void onMouseLeftClick(int x, int y);

	void onMouseMove(int x, int y);
}
