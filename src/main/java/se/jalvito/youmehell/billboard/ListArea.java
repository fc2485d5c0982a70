/*
 * Named string lists, each held in a Note whose value is an ArrayList. Every read and write goes
 * through getAllValuesForList, which creates and stores an empty list for an unknown key. As a
 * result, even queries add entries.
 */
package se.jalvito.youmehell.billboard;

import java.io.Serializable;
import java.util.ArrayList;

class ListArea implements Serializable {

    private static final long serialVersionUID = 6086627102391792625L;

    ArrayList<Note<ArrayList<String>>> notes = new ArrayList<Note<ArrayList<String>>>();

    public ListArea() {

    }

    public ArrayList<Note<ArrayList<String>>> getNotes() {
        return notes;
    }

    public void setNotes(ArrayList<Note<ArrayList<String>>> notes) {
        this.notes = notes;
    }

    public void addValueToList(String key, String value) {
        // Values already present are skipped, so each list acts as a set in insertion order:
        // adding b to [a, b] leaves [a, b].
        ArrayList<String> listValues = getAllValuesForList(key);
        if (!listValues.contains(value)) {
            listValues.add(value);
        }
    }

    public ArrayList<String> getAllValuesForList(String key) {
        ArrayList<String> value;
        Note<ArrayList<String>> note = getNote(key);
        if (key == null || note == null) {
            ArrayList<String> newList = new ArrayList<String>();
            note = new Note<ArrayList<String>>(key, newList);
            notes.add(note);
            value = newList;
        }
        else {
            // The stored list itself is returned, so callers that add or remove items change the
            // area directly.
            value = note.getValue();
        }
        return value;
    }

    /**
     * Scans the whole list and keeps the last matching note rather than the first.
     */
    private Note<ArrayList<String>> getNote(String key) {
        Note<ArrayList<String>> resultNote = null;
        for (Note<ArrayList<String>> note : notes) {
            if (key.equals(note.getKey())) {
                resultNote = note;
            }
        }
        return resultNote;
    }

    public boolean isValueInList(String key, String value) {
        ArrayList<String> allValuesInList = getAllValuesForList(key);
        for (String item : allValuesInList) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }

    public void removeValueFromList(String key, String value) {
        // Removes the first equal occurrence, if any. An unknown key gains an empty list first.
        getAllValuesForList(key).remove(value);
    }

}
