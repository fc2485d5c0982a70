/*
 * Callback interface with one argument-free hook for the start of a dialog.
 */
package se.jalvito.youmehell.model.dialog.listener;

public interface DialogStartEventListener {

	void handleDialogStartEvent();

}
