/*
 * Callback interface with one argument-free hook for hiding the choices.
 */
package se.jalvito.youmehell.model.dialog.listener;

public interface ChoicesHideEventListener {
	void handleChoicesHideEvent();
}
