/*
 * Callback interface that receives the new DialogText when the dialog text changes.
 */
package se.jalvito.youmehell.model.dialog.listener;

import se.jalvito.youmehell.model.dialog.DialogText;

public interface DialogTextChangedEventListener {

	void handleDialogTextChangedEvent(DialogText text);

}
