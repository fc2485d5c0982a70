/*
 * Callback interface with one argument-free hook for the end of a dialog.
 */
package se.jalvito.youmehell.model.dialog.listener;

public interface DialogEndEventListener {

	void handleDialogEndEvent();

}
