/*
 * Callback interface receiving a room-change event as a plain EventObject.
 */
package se.jalvito.youmehell.model.room;

import java.util.EventObject;

public interface ChangeRoomEventListener {

	void handleChangeRoomEvent(EventObject event);

}
