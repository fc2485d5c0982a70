/*
 * Key-to-value store kept as an insertion-ordered list of Note objects and searched linearly by
 * key. addNote updates the note that already holds a key, so keys added through it stay unique.
 */
package se.jalvito.youmehell.billboard;

import java.io.Serializable;
import java.util.ArrayList;

class GraffitiArea<T> implements Serializable {

    private static final long serialVersionUID = -7931392784046303550L;

    private ArrayList<Note<T>> notes = new ArrayList<Note<T>>();

    public GraffitiArea() {

    }

    public void setNotes(ArrayList<Note<T>> notes) {
        this.notes = notes;
    }

    public void addNote(String key, T value) {
        Note<T> oldNoteWithTheSameKey = getNote(key);
        if (oldNoteWithTheSameKey == null) {
            notes.add(new Note<T>(key, value));
        }
        else {
            oldNoteWithTheSameKey.setValue(value);
        }
    }

    public boolean containsNoteWithKey(String key) {
        Note<T> note = getNote(key);
        return note != null;
    }

    /**
     * Returns the first note whose key equals the given one, or null if there is none. key must be
     * non-null because equals is called on it.
     */
    private Note<T> getNote(String key) {
        Note<T> resultNote = null;
        for (Note<T> note : notes) {
            if (key.equals(note.getKey())) {
                resultNote = note;
                break;
            }
        }
        return resultNote;
    }

    public T getValueForNoteKey(String key) {
        Note<T> note = getNote(key);
        // A missing key and a stored null value both give null here.
        return note != null ? note.getValue() : null;
    }

    public boolean hasKeyValue(String key, T value) {
        // Calls equals on value, so a null value throws. A missing key is compared against null
        // and yields false.
        return value.equals(getValueForNoteKey(key));
    }

    /**
     * Returns whether a note was removed. When it returns false the list is left untouched.
     */
    public boolean removeNote(String key) {
        boolean removed;
        Note<T> noteToRemove = getNote(key);
        if (noteToRemove != null) {
            notes.remove(noteToRemove);
            removed = true;
        }
        else {
            removed = false;
        }
        return removed;
    }

    public ArrayList<Note<T>> getNotes() {
        return notes;
    }

    public void clear() {
        notes.clear();
    }

}
