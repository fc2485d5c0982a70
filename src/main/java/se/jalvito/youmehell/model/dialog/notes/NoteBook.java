/*
 * Shows the billboard's notes as a selectable list and turns mouse input into selection changes,
 * dialog starts and hiding. show() fetches the notes, keeps or resets the selection, tells
 * listeners the book opened and then reports the selected index. Every selection change goes
 * through changeSelectedIndex, so listeners see each one together with the current note list.
 * Mouse handling tests fixed pixel regions: arrow buttons above and below, a middle button that
 * starts a dialog, note rows 28 pixels tall, and an outer frame that hides the book. Clicks do
 * nothing until show() has filled notes.
 */
package se.jalvito.youmehell.model.dialog.notes;

import java.util.ArrayList;
import java.util.List;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.billboard.Billboard;
import se.jalvito.youmehell.billboard.Note;
import se.jalvito.youmehell.model.IMouseHandler;
import se.jalvito.youmehell.model.dialog.DialogManager;

import sound.SoundManager;

public class NoteBook implements IMouseHandler {

	private final List<NoteBookListener> listeners = new ArrayList<>();
	private ArrayList<Note<IDob>> notes = null;
	private int numberOfNotes = 0;
	private int selectedIndex = 0;
	private boolean isVisible = false;
	private Billboard billboard;
	private final DialogManager dialogManager;

	public NoteBook(Billboard billboard, DialogManager dialogManager) {
		this.billboard = billboard;
		this.dialogManager = dialogManager;
	}

	public void show(boolean resetSelectedDialog) {
		notes = billboard.getNotes();
		numberOfNotes = notes.size();
		// The selection is reset on request or when the list has shrunk below it, e.g. index 5
		// with 3 notes becomes 0; with no notes it is also 0, and listeners are still told index
		// 0.
		if (resetSelectedDialog || selectedIndex >= numberOfNotes) {
			selectedIndex = 0;
		}

		for (NoteBookListener listener : listeners) {
			listener.handleNoteBookOpenEvent(notes);
		}

		changeSelectedIndex(selectedIndex);

		isVisible = true;
	}

	public void hide() {
		for (NoteBookListener listener : listeners) {
			listener.handleNoteBookCloseEvent();
		}

		isVisible = false;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void changeSelectedIndex(int index) {
		selectedIndex = index;
		for (NoteBookListener listener : listeners) {
			listener.handleChangeSelectedNoteIndex(notes, index);
		}
	}

	@Override
	public void onMouseLeftClick(int x, int y) {
		if (selectedIndex != -1 && notes != null) {
			// The top region steps back, the bottom region steps forward and the middle region
			// starts the dialog for the selected note.
			if (x >= 655 && y >= 28 && x <= 775 && y <= 165) {
				selectPreviousSelection();
				SoundManager.getInstance().playSfx("btnClick");
			} else if (x >= 655 && y >= 610 && x <= 775 && y <= 750) {
				selectNextSelection();
				SoundManager.getInstance().playSfx("btnClick");
			} else if (x >= 655 && y >= 315 && x <= 775 && y <= 460) {
				if (selectedIndex >= 0 && selectedIndex < this.numberOfNotes) {
					// The dialog key is the note's description with each dot replaced by a slash,
					// e.g. "a.b" becomes "a/b".
					String dialogKey = notes.get(selectedIndex)
							.getValue().attr("description")
							.replaceAll("\\.", "/");
					dialogManager.startDialog(dialogKey);
				}
				SoundManager.getInstance().playSfx("btnClick");
			} else if ((x <= 302 || x >= 650 || y <= 116 || y >= 711)) {
				if (isOutsideNoteBook(x, y)) {
					hide();
				}
			} else {
				for (int i = 0; i < numberOfNotes; i++) {
					// Row i spans y 118+28i to 146+28i, e.g. y=160 falls in row 1 (146..174); a
					// shared edge such as 146 goes to the lower index because rows are tested in
					// order.
					int choiceY = i * 28 + 118;
					if (y >= choiceY && y <= choiceY + 28) {
						changeSelectedIndex(i);
						String dialogKey = notes.get(selectedIndex)
								.getValue().attr("description")
								.replaceAll("\\.", "/");
						dialogManager.startDialog(dialogKey);
						// Returning on the first matching row means a single click starts at most
						// one dialog.
						return;
					}
				}
			}
		}
	}

	@Override
	public void onMouseMove(int x, int y) {
		// Movement outside the list area leaves the selection unchanged.
		if (x <= 302 || x >= 682 || y <= 116 || y >= 711)
			return;

		int newSelectedIndex = -1;
		for (int i = 0; i < numberOfNotes; i++) {

			int choiceY = i * 28 + 118;
			if (y >= choiceY && y <= choiceY + 28) {
				newSelectedIndex = i;
				break;
			}
		}

		// Listeners are only notified when the pointer is over a row other than the selected one,
		// so hovering between rows keeps the current selection.
		if (selectedIndex != newSelectedIndex && newSelectedIndex != -1) {
			changeSelectedIndex(newSelectedIndex);
		}
	}

	public boolean isOutsideNoteBook(int x, int y) {
		return x < 227 || x > 770 || y < 49 || y > 731;
	}

	@Override
	public void onMouseRightClick(int x, int y) {

	}

	public void selectNextSelection() {
		if (numberOfNotes == 0)
			return;
		// The pre-increment changes selectedIndex, but changeSelectedIndex overwrites it; past the
		// end it wraps, e.g. with 3 notes, 2 becomes 3 and then 0.
		int newSelectedIndex = ++selectedIndex;
		if (newSelectedIndex > numberOfNotes - 1) {
			newSelectedIndex = 0;
		}
		changeSelectedIndex(newSelectedIndex);
	}

	public void selectPreviousSelection() {
		if (numberOfNotes == 0)
			return;
		// Below zero it wraps to the last note, e.g. 0 becomes numberOfNotes - 1.
		int newSelectedIndex = --selectedIndex;
		if (newSelectedIndex < 0) {
			newSelectedIndex = numberOfNotes - 1;
		}
		changeSelectedIndex(newSelectedIndex);
	}

	public void addListener(NoteBookListener listener) {
		listeners.add(listener);
	}

	public void setBillboard(Billboard billboard) {
		this.billboard = billboard;
	}

}
