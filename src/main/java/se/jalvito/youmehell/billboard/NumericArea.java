/*
 * Integer counters keyed by string and held as Note<Integer> entries. Every operation goes through
 * getNote, which appends a missing key with value 0. Reading, comparing or changing an unknown key
 * therefore works and leaves the key stored.
 */
package se.jalvito.youmehell.billboard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

class NumericArea implements Serializable {

    private static final long serialVersionUID = -4237659545874808022L;

    private ArrayList<Note<Integer>> notes = new ArrayList<Note<Integer>>();

    public NumericArea() {

    }
    
    public ArrayList<Note<Integer>> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Note<Integer>> notes) {
        this.notes = notes;
    }

    public void decreaseValueForKey(String key, int integer) {
        Note<Integer> note = getNote(key);
        // Plain int arithmetic, so the result wraps on overflow. With no prior key, decreasing by
        // 5 gives -5.
        int newValue = note.getValue() - integer;
        note.setValue(newValue);
    }

    /**
     * Returns the first note with a matching key; otherwise it appends a new note at 0 and returns
     * that.
     */
    private Note<Integer> getNote(String key) {
        Note<Integer> note;
        Iterator<Note<Integer>> iterator = notes.iterator();
        while (iterator.hasNext()) {
            note = iterator.next();
            if (key.equals(note.getKey())) {
                return note;
            }
        }
        Note<Integer> newNote = new Note<Integer>(key, 0);
        notes.add(newNote);
        return newNote;
    }

    public void increaseValueForKey(String key, int integer) {
        Note<Integer> note = getNote(key);
        int newValue = note.getValue() + integer;
        note.setValue(newValue);
    }

    public boolean isValueForKeyBiggerOrEqualsTo(String key, int integer) {
        Note<Integer> note = getNote(key);
        // An unknown key compares as 0: asking whether it is >= 1 gives false, and <= 0 gives
        // true.
        return note.getValue() >= integer;
    }

    public boolean isValueForKeyEqualsTo(String key, int integer) {
        Note<Integer> note = getNote(key);
        return note.getValue() == integer;
    }

    public boolean isValueForKeyLesserOrEqualsTo(String key, int integer) {
        Note<Integer> note = getNote(key);
        return note.getValue() <= integer;
    }

    public void setKeyToInteger(String key, int integer) {
        Note<Integer> note = getNote(key);
        note.setValue(integer);
    }

}
