/*
 * World holds the current room and the player, and routes mouse input, dialog and notebook events,
 * and room changes. The constructor builds a Secretary, DialogManager, NoteBook and Interactor
 * that share one Billboard, and registers World as their listener. The dialog and notebook events
 * then swap activeMouseHandler between the world handler, the dialog manager and the notebook. A
 * click sets a walk destination or queues an interaction, and update() moves the player toward
 * that destination each frame, running the queued interaction on arrival. The player is created
 * only in changeRoom, so changeRoom (directly or through applySnapshot) must run before update,
 * walkTo or stopPlayer.
 */
package se.jalvito.youmehell.model;

import java.util.ArrayList;
import java.util.Iterator;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.billboard.Billboard;
import se.jalvito.youmehell.billboard.Note;
import se.jalvito.youmehell.billboard.Secretary;
import se.jalvito.youmehell.io.GameSnapshot;
import se.jalvito.youmehell.io.RoomManager;
import se.jalvito.youmehell.io.SnapshotManager;
import se.jalvito.youmehell.model.creature.Creature;
import se.jalvito.youmehell.model.creature.NoAI;
import se.jalvito.youmehell.model.dialog.DialogManager;
import se.jalvito.youmehell.model.dialog.listener.DialogEndEventListener;
import se.jalvito.youmehell.model.dialog.listener.DialogStartEventListener;
import se.jalvito.youmehell.model.dialog.notes.NoteBook;
import se.jalvito.youmehell.model.dialog.notes.NoteBookListener;
import se.jalvito.youmehell.model.room.ChangeRoomEvent;
import se.jalvito.youmehell.model.room.ChangeRoomEventListener;
import se.jalvito.youmehell.model.room.Room;
import se.jalvito.youmehell.model.room.RoomFactory;

import sound.SoundManager;

/**
 * Model for the game world, contains everything
 *
 */
public class World implements IMouseHandler, DialogStartEventListener, DialogEndEventListener, NoteBookListener {
	
	private Room currentRoom;
	private Creature player;
	
	private final RoomFactory mapFactory = new RoomFactory(new RoomManager());
	
	private Billboard billboard = new Billboard();
	
	private final ArrayList<ChangeRoomEventListener> listeners = new ArrayList<ChangeRoomEventListener>();
	private final ArrayList<GameTaskListener> gameTaskListeners = new ArrayList<GameTaskListener>();
	private final IMouseHandler worldMouseHandler = new WorldMouseHandler();
	
	/**
	 * This is the sprite to interact with once both axes stop. queuedWalkIntoInteraction decides
	 * whether arrival needs the tight 4 px tolerance or the loose 160 px one.
	 */
	private IDob queuedInteraction = null;
	private boolean queuedWalkIntoInteraction = false;
	private String currentRoomKey = "";
	private Fog fog = new Fog(0, 0);	
	/**
	 * These are true when an axis needs no more movement; when both are true, playerWalk stops the
	 * player and fires any queued interaction.
	 */
	private boolean stopX = true;
	private boolean stopY = true;
	/**
	 * This is remembered so that the end of a dialog can reopen a notebook that was open when the
	 * dialog started.
	 */
	private boolean showingNotes = false;
	/**
	 * This is the last mouse position, replayed through onMouseMove after a handler swap so the
	 * hover text matches what is under the cursor.
	 */
	private int mouseX = 0, mouseY = 0;
	private String hoverText = "";
	private String hoverActiontype = "";
	/**
	 * Every click and move is forwarded here; the dialog and notebook events replace it, and their
	 * end and close events restore worldMouseHandler.
	 */
	private IMouseHandler activeMouseHandler = worldMouseHandler;	
	private boolean dialogActive = false;
	
	private final SoundManager soundManager = SoundManager.getInstance();
	private final Secretary secretary;
	private final DialogManager dialogManager;
	private NoteBook noteBook;
	private Interactor interactor;
	
	/**
	 * The order matters because each object takes the previous ones: dialogManager needs
	 * secretary, noteBook needs dialogManager, and interactor needs all three.
	 */
	public World(SnapshotManager snapshotManager) {
		this.secretary = new Secretary(this.billboard, this, snapshotManager);
		this.dialogManager = new DialogManager(this.secretary);
		this.noteBook = new NoteBook(this.billboard, this.dialogManager);
		this.interactor = new Interactor(this.secretary, this.dialogManager, this.noteBook);
		this.noteBook.addListener(this);
		this.dialogManager.addDialogEndEventListener(this);
		this.dialogManager.addDialogStartEventListener(this);
	}

	public String getHoverText() {
		return hoverText;
	}

	public String getHoverActiontype() {
		return hoverActiontype;
	}

	public Room getMap() {
		return currentRoom;
	}
	
	public Creature getPlayer() {
		return player;
	}
	
	/**
	 * This refetches the room by its stored key and notifies listeners only; unlike changeRoom, it
	 * plays no music, stops no player and runs no room interact or command.
	 */
	public World reEnterCurrentRoom() {
		this.currentRoom = this.mapFactory.getRoom(this.secretary, this.currentRoomKey);
		this.fireRoomChangeEvent();
		return this;
	}
	
	/**
	 * player must already exist, so this only works after changeRoom.
	 */
	public void setCurrentPlayer() {
		String playerKey = currentRoom.attr("player");
		// Rooms without a player attribute keep the current sprite, as in changeRoom.
		if (playerKey != null) {
			billboard.setKeyToValue("player", playerKey);
			player.changeKey(playerKey);
		}
	}
	
	public void playMusicForCurrentRoom() {
		soundManager.playMusic(currentRoom.attr("music"));
	}
	
	/**
	 * currentRoom is set before listeners fire so they see the new room. stopPlayer clears any
	 * interaction queued in the previous room before the room's own interact and command run. The
	 * sprite changes only when the room's player key differs from the billboard's.
	 */
	public World changeRoom(String key, boolean playMusic, boolean resetFog) {
		if (player == null) {
			player = new Creature("player_tor", 110, 450, 64, 64, 160f, new NoAI(), false);
		}
		if (noteBook.isVisible()) {
			noteBook.hide();
		}
		
		final Room newRoom = this.mapFactory.getRoom(this.secretary, key);
		
		this.currentRoom = newRoom;
		this.currentRoomKey = key;

		if (playMusic) {
			this.playMusicForCurrentRoom();
		}
		
		this.fireRoomChangeEvent();
		this.stopPlayer();	
		
		if (newRoom.attr("interact") != null) {
			this.interactor.interact(this, newRoom, newRoom.attr("interact"));
		}
		
		String command = newRoom.attr("command");
		
		if (command != null) {
			this.secretary.doCommand(command);
		}
		
		String playerKey = currentRoom.attr("player");
		if (playerKey != null && !playerKey.equals(billboard.getValueForKey("player"))) {
			billboard.setKeyToValue("player", playerKey);
			player.changeKey(playerKey);
		}
		
		if (this.fog != null && resetFog) {
			this.fog.reset();
		}

		return this;
	}
	
	public void update(float delta) {
		this.playerWalk(delta);
		this.fog.update(delta);
	}
	
	/**
	 * The player's reference point is the horizontal centre and bottom edge of the scaled sprite.
	 * For example, x=110, width 64 and scale 1 give playerX=142.
	 */
	private void playerWalk(float delta) {
		int diffMax = 4;
		// While a non-walk-into interaction is queued, stopping within 160 px of the destination
		// counts as arrival, so the player halts near the object instead of on top of it.
		if (this.queuedInteraction != null && !this.queuedWalkIntoInteraction) {
			// For example, with a destination of 300 and playerX 142, diffX is 158, which is
			// within 160, so stopX is set at once and the interaction fires without walking.
			diffMax = 160;
		}
		//clamp large delta times to a single frame step
		if (delta > 0.1f) {
			delta = 0.016f;
		}
		
		final int playerX = (int) this.player.getX() + (int) (this.player.getWidth() * player.getScale() / 2);
		final int playerY = (int) this.player.getY() + (int) (this.player.getHeight() * player.getScale());
		final int diffX = this.player.getDestinationX() - playerX;
		final int diffY = this.player.getDestinationY() - playerY;

		if (Math.abs(diffY) <= diffMax) {
			this.stopY = true;
		}
		
		if (Math.abs(diffX) <= diffMax) {
			this.stopX = true;
		}
		
		//Walking left or right
		if (!this.stopX) {
			// Inside this block |diffX| is above diffMax, so the else branch only runs when diffX
			// is below -diffMax.
			if (diffX > diffMax) {
				this.player.moveRight(delta);
			} else if (diffX < diffMax) {
				this.player.moveLeft(delta);
			}
		}
		
		//Walking up or down
		if (!this.stopY) {
			if (diffY > diffMax)  {
				// This probes 2 px below the feet. If the room reports that spot as full, vertical
				// walking ends while horizontal walking can go on.
				if (!this.currentRoom.isFull(playerX, playerY+2)) {
					this.player.moveDown(delta);
				} else {
					this.stopY = true;
				}
			} else if (diffY < diffMax) {
				if (!this.currentRoom.isFull(playerX, playerY-2)) {
					this.player.moveUp(delta);
				} else {
					this.stopY = true;
				}
			} 
		}
		
		
		//stop player when everything is in place
		if (this.stopX && this.stopY) {
			this.player.stop();
			
			if (this.queuedInteraction != null) {
				this.interactWithDob(this.queuedInteraction);
				this.queuedInteraction = null;
			} 
		}
	}
	
	/**
	 * The destination is set to the current feet position, so the next playerWalk computes zero
	 * differences. Clearing the queue cancels any pending interaction.
	 */
	public void stopPlayer() {
		this.player.stop();
		this.stopX = true;
		this.stopY = true;
		this.player.setDestinationX((int) this.player.getX() + (int) (this.player.getWidth() * player.getScale() / 2));
		this.player.setDestinationY((int) this.player.getY() + (int) (this.player.getHeight() * player.getScale()));		
		this.queuedInteraction = null;
		this.queuedWalkIntoInteraction = false;
	}
	
	
	public synchronized void addChangeRoomEventListener(ChangeRoomEventListener listener) {
		this.listeners.add(listener);
	}
	
	public synchronized void removeChangeRoomEventListener(ChangeRoomEventListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * This is synchronized with add and remove, so the listener list does not change while an
	 * event is being delivered.
	 */
	private synchronized void fireRoomChangeEvent() {
		final ChangeRoomEvent event = new ChangeRoomEvent(this);
		Iterator<ChangeRoomEventListener> i = this.listeners.iterator();
		
		while(i.hasNext()) {
			i.next().handleChangeRoomEvent(event);
		}
	}


	/**
	 * A notebook that was showing before the dialog is reopened. Replaying the last mouse position
	 * refreshes the hover text for the world handler.
	 */
	public void handleDialogEndEvent() {
		activeMouseHandler = this.worldMouseHandler;
		this.dialogActive = false;
		if (this.showingNotes) {
			this.noteBook.show(false);
		}
		onMouseMove(mouseX, mouseY);
	}

	public DialogManager getDialogManager() {
		return dialogManager;
	}

	public NoteBook getNoteBook() {
		return noteBook;
	}
	
	public void handleDialogStartEvent() {
		activeMouseHandler = this.dialogManager;	
		this.dialogActive = true;
	}
	
	public boolean isDialogActive() {
		return dialogActive;
	}

	public void onMouseLeftClick(int x, int y) {
		activeMouseHandler.onMouseLeftClick(x, y);
	}
	
	public void onMouseRightClick(int x, int y) {
		activeMouseHandler.onMouseRightClick(x, y);
	}

	/**
	 * The sprite's own interact attribute is passed to the Interactor as the action to perform.
	 */
	public void interactWithDob(IDob dob) {
		interactor.interact(this, dob, dob.attr("interact"));
	}

	/**
	 * A y above the room's wall line is clamped to it. For example, with wallY 400 a click at
	 * y=300 walks to y=400.
	 */
	public void walkTo(int x, int y) {
		if (y < this.currentRoom.getWallY()) {
			this.player.setDestinationY(this.currentRoom.getWallY());
		} else {
			this.player.setDestinationY(y);
		}
		this.player.setDestinationX(x);
		this.stopX = false;
		this.stopY = false;	
	}
	
	/**
	 * This walks horizontally only: stopY stays true, so playerWalk never moves the player
	 * vertically.
	 */
	public void walkTo(int x) {
		this.player.setDestinationX(x);
		this.stopX = false;
		this.stopY = true;
	}

	public void onMouseMove(int x, int y) {
		this.mouseX = x;
		this.mouseY = y;
		activeMouseHandler.onMouseMove(x, y);
	}


	public void handleNoteBookOpenEvent(ArrayList<Note<IDob>> notes) {
		this.activeMouseHandler = this.noteBook;
		this.showingNotes = true;
	}
	
	public void handleNoteBookCloseEvent() {
		this.activeMouseHandler = this.worldMouseHandler;
		this.showingNotes = false;
		onMouseMove(mouseX, mouseY);
	}
	
	/**
	 * Changing the selected note needs no action from World.
	 */
	public void handleChangeSelectedNoteIndex(ArrayList<Note<IDob>> notes, int oldIndex) {}
	
	public void quitGame(boolean saveState) {

		for (GameTaskListener gameTaskListener : this.gameTaskListeners) {
			gameTaskListener.handleGameQuit(saveState);
		}
	}

	public void addGameTaskListener(GameTaskListener gameTaskListener) {
		this.gameTaskListeners.add(gameTaskListener);
	}
	
	/**
	 * This reads the player's position and direction, so the player must exist.
	 */
	public GameSnapshot getSnapshot() {
		final String activeDialogId = this.dialogManager.getActiveDialogID();
		final String activeDialogNodeId = this.dialogManager.getActiveDialogNodeID();
		return new GameSnapshot(this.billboard, this.player.getX(), this.player.getY(), this.player.getDirectionAsString(), this.currentRoomKey, activeDialogId, activeDialogNodeId, this.soundManager.getCurrentMusicKey());
	}

	/**
	 * The loaded billboard is handed to secretary and noteBook before changeRoom, so the room's
	 * interact and command act on the restored state. Music is skipped there and set from the
	 * snapshot at the end.
	 */
	public void applySnapshot(GameSnapshot snapshot) {
		this.billboard = snapshot.getBillboard();
		this.secretary.setBillboard(billboard);
		this.noteBook.setBillboard(billboard);
		this.currentRoomKey = snapshot.getCurrentRoomID();
		this.changeRoom(currentRoomKey, false, true);
		
		// changeRoom compares the room's player with the loaded billboard, which already holds the
		// saved one, so the saved sprite is given to the player here.
		String playerKey = billboard.getValueForKey("player");
		if (playerKey != null) {
			this.player.changeKey(playerKey);
		}
		
		//Reset player after changeRoom
		this.player.setX(snapshot.getPlayerX());
		this.player.setY(snapshot.getPlayerY());
		this.secretary.doCommand("change_player_direction " + snapshot.getPlayerDirection());
		
		String activeDialogId = snapshot.getActiveDialogID();
		// A null or empty id means no dialog was active when the snapshot was taken.
		if (activeDialogId != null && activeDialogId.length() > 0) {
			this.startDialog(activeDialogId, snapshot.getActiveDialogNodeID());
		}
		
		soundManager.playMusic(snapshot.getCurrentMusicKey());
	}
	
	public void startDialog(String dialogId, String dialogNodeId) {
		this.dialogManager.startDialog(dialogId, dialogNodeId);
	}

	public boolean hasLeft() {
		return this.currentRoom.isHasLeft();
	}
	
	public boolean hasRight() {
		return this.currentRoom.isHasRight();
	}
	
	public void stopCurrentDialog() {
		dialogManager.stopDialog();
	}
	
	public int getFogY() {
		return fog.getY();
	}
	
	public int getFogX() {
		return this.fog.getX();
	}
	
	public String getCurrentRoomKey() {
		return this.currentRoomKey;
	}
	
	/**
	 * This handles input while neither a dialog nor the notebook holds the mouse. It picks the
	 * sprite under the cursor and reads its attributes.
	 */
	private class WorldMouseHandler implements IMouseHandler {

		public void onMouseLeftClick(int x, int y) {
			IDob dob = currentRoom.getSpriteAt(x, y);
			final int leftStop = currentRoom.getLeftStop();
			final int rightStop = currentRoom.getRightStop();
			boolean nearbyInteraction = "true".equalsIgnoreCase(dob.attr("nearby_interaction"));
			
			// Stopping first cancels any earlier walk or queued interaction, so each click
			// replaces the previous order.
			stopPlayer();
			
			// x is clamped to the room's walkable range [leftStop, rightStop] before it is used as
			// a destination.
			if (x < leftStop) {
				x = leftStop;
			}
			
			if (x > rightStop) {
				x = rightStop;
			}
			
			// A nearby interaction is queued while the player walks there. Doors and walkinto
			// sprites use the 4 px tolerance so the player reaches them. A new_screen of left or
			// right sends the player to -80 or 1104, past the screen edges. Other interactions run
			// at once, and the hover text is cleared.
			if (dob.attr("interact") != null) {				
				if (nearbyInteraction) {
					queuedInteraction = dob;
					queuedWalkIntoInteraction = "door".equals(dob.attr("interact")) || "true".equals(dob.attr("walkinto"));
					String newScreen = queuedInteraction.attr("new_screen");
					if ("left".equals(newScreen)) {
						walkTo(-80, y);
					} else if ("right".equals(newScreen)) {
						walkTo(1104, y);
					} else {
						walkTo(x, y);
					}
				} else {
					interactWithDob(dob);
					stopPlayer();
					hoverText = "";
					hoverActiontype = "";
				}
			} else {
				walkTo(x, y);
			}
		}
		
		public void onMouseRightClick(int x, int y) {}

		/**
		 * Each hover attribute is replaced when present and cleared when absent. The length check
		 * skips assigning a string that is already empty.
		 */
		public void onMouseMove(int x, int y) {
			IDob dob = currentRoom.getSpriteAt(x, y);
			String displayText = dob.attr("display_text");
			String actionType = dob.attr("action_type");
			if (displayText != null) {
				hoverText = displayText;
			} else if (hoverText.length() > 0) {
				hoverText = "";
			}
			if (actionType != null) {
				hoverActiontype = actionType;
			} else if (hoverActiontype.length() > 0) {
				hoverActiontype = "";
			}
		}
	}
	
}
