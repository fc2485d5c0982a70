/*
 * Callbacks from NoteBook for opening, closing and selection changes; the open and change
 * callbacks receive the full note list.
 */
package se.jalvito.youmehell.model.dialog.notes;

import java.util.ArrayList;

import se.jalvito.jesdob.IDob;
import se.jalvito.youmehell.billboard.Note;

public interface NoteBookListener {

	void handleNoteBookOpenEvent(ArrayList<Note<IDob>> notes);

	void handleNoteBookCloseEvent();

	void handleChangeSelectedNoteIndex(ArrayList<Note<IDob>> notes, int index);

}
