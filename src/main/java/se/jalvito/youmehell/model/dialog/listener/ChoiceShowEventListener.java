/*
 * Callback interface handed the whole choice collection when choices are shown.
 */
package se.jalvito.youmehell.model.dialog.listener;

import se.jalvito.jesdob.IDobCollection;

public interface ChoiceShowEventListener {

	void handleChoicesShowEvent(IDobCollection choices);

}
