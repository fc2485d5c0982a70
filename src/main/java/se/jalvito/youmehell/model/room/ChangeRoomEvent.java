/*
 * Event object carrying only its source, signalling a room change.
 */
package se.jalvito.youmehell.model.room;

import java.util.EventObject;

public class ChangeRoomEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ChangeRoomEvent(Object source) {
		super(source);
	}

}
