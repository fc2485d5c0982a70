/*
 * Declares key-event callbacks a handler implements, for up, down, left, right and space.
 */
package se.jalvito.youmehell.model;

public interface IKeyHandler {

	void onKeyUp(int keycode);

	void onKeyUpPress();

	void onKeyDown(int keycode);

	void onKeyDownPress();

	void onKeyLeft(int i);

	void onKeyRight(int i);

	void onKeySpace();

}
