package se.jalvito.youmehell.model;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.billboard.Secretary;
import se.jalvito.youmehell.model.creature.Creature;
import se.jalvito.youmehell.model.dialog.DialogManager;
import se.jalvito.youmehell.model.dialog.notes.NoteBook;

import sound.SoundManager;

/**
 * Interactors interact with Dobs.
 */
public class Interactor {

	/** The secretary to do interaction legwork. */
	private final Secretary secretary;

	/** The manager providing dialogs. */
	private final DialogManager dialogManager;

	/** The notes in the room. */
	private final NoteBook noteBook;

	/**
	 * Creates the interactor.
	 * 
	 * @param secretary
	 *            Sends messages to dialogs.
	 * @param dialogManager
	 *            The manager providing dialogs.
	 * @param noteBook
	 *            The notes in the room.
	 */
	public Interactor(Secretary secretary, DialogManager dialogManager,
			NoteBook noteBook) {
		this.secretary = secretary;
		this.dialogManager = dialogManager;
		this.noteBook = noteBook;
	}

	/**
	 * Performs an interaction with the given Dob.
	 * 
	 * @param world
	 *            The world to interact with.
	 * @param dob
	 *            The Dob to interact with.
	 * @param interactType
	 *            The type of interaction to do.
	 */
	public void interact(World world, IDob dob, String interactType) {
		// The command runs before the type is checked, so it fires even for unknown interaction
		// types or doors whose condition fails.
		String command = dob.attr("command");
		if (command != null) {
			secretary.doCommand(command);
		}
		if ("door".equals(interactType)) {
			interactWithDoor(world, dob);
		} else if ("dialog".equals(interactType)) {
			interactWithLookable(world, dob);
		} else if ("notes".equals(interactType)) {
			// The player is stopped before the notebook opens.
			world.stopPlayer();
			showNotes();
		}
	}

	/**
	 * Opens a door and takes the player to a new room.
	 * 
	 * @param world
	 *            The world to interact with.
	 * @param door
	 *            The door to interact with.
	 */
	private void interactWithDoor(World world, IDob door) {
		String roomKey = door.attr("room");
		String condition = door.attr("condition");
		String splitCondition = door.attr("split-condition");
		// A door whose condition is not met behaves like a lookable and shows its dialog instead
		// of moving the player.
		if (condition != null && !secretary.conditionFullfilled(condition)) {
			interactWithLookable(world, door);
		} else {
			// When the split condition holds the door leads to "room2" instead of "room".
			if (splitCondition != null
					&& secretary.conditionFullfilled(splitCondition)) {
				roomKey = door.attr("room2");
			}
			Creature player = world.getPlayer();
			float x = player.getX();
			// Without dest_x or dest_y the player keeps the current coordinate in the new room;
			// values must be integer strings or parsing throws.
			if (door.attr("dest_x") != null) {
				x = Integer.parseInt(door.attr("dest_x"));
			}
			float y = player.getY();
			if (door.attr("dest_y") != null) {
				y = Integer.parseInt(door.attr("dest_y"));
			}
			// Room change happens before the position is set, so the new room cannot overwrite the
			// destination.
			world.changeRoom(roomKey, true, true);
			// Doors marked "endscreen" change room silently.
			if (!door.hasAttr("endscreen")) {
				SoundManager.getInstance().playSfx("door");
			}
			player.setX(x);
			player.setY(y);
			String newScreen = door.attr("new_screen");
			// Entering a new screen walks the player onward, for "right" 170 units past the
			// destination, e.g. x 30 walks to 200.
			if ("left".equals(newScreen)) {
				world.walkTo((int) x);
			} else if ("right".equals(newScreen)) {
				world.walkTo((int) (170.0f + x));
			}
		}
	}

	/**
	 * Activates a dialog.
	 * 
	 * @param dialog
	 *            The dialog to activate.
	 */
	public void startDialog(String dialog) {
		dialogManager.startDialog(dialog);
	}

	/**
	 * Opens the note book.
	 */
	private void showNotes() {
		noteBook.show(true);
	}

	/**
	 * Turns the player towards the Lookable and starts its dialog.
	 * 
	 * @param world
	 *            The world to interact with.
	 * @param dob
	 *            The Lookable to interact with.
	 */
	private void interactWithLookable(World world, IDob dob) {
		// Missing coordinates count as zero difference on that axis.
		int yDiff = 0;
		String dialog = dob.attr("dialog");
		Creature player = world.getPlayer();
		// Where am I relative to the actor? Am I higher up did I come from the
		// right?
		String dobX = dob.attr("x");
		String dobY = dob.attr("y");
		int xDiff;
		if (dobX != null) {
			xDiff = (int) (player.getX() - Integer.parseInt(dobX));
		} else {
			xDiff = 0;
		}
		if (dobY != null) {
			yDiff = (int) (player.getY() - Integer.parseInt(dobY));
		}
		// The larger offset picks the axis; on a tie, or with no coordinates at all, the vertical
		// branch wins, so the player faces DOWN when yDiff is 0.
		if (Math.abs(xDiff) > Math.abs(yDiff)) {
			// A positive xDiff means the player is right of the object, so the player turns left
			// to face it.
			if (xDiff > 0) {
				player.setDirection(Creature.Direction.LEFT, true);
			} else {
				player.setDirection(Creature.Direction.RIGHT, true);
			}
		} else {
			if (yDiff > 0) {
				player.setDirection(Creature.Direction.UP, true);
			} else {
				player.setDirection(Creature.Direction.DOWN, true);
			}
		}
		// A null dialog attribute is passed on unchanged.
		startDialog(dialog);
	}
}
