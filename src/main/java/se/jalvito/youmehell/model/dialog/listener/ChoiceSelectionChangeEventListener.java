/*
 * Callback interface that receives a choice collection and an index when the choice selection
 * changes.
 */
package se.jalvito.youmehell.model.dialog.listener;

import se.jalvito.jesdob.IDobCollection;

public interface ChoiceSelectionChangeEventListener {

	void handleChoiceSelectionChangeEvent(IDobCollection choices, int index);

}
