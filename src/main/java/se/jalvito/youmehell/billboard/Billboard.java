/*
 * Serializable game-state store made of four separate areas: string values by key, string lists by
 * key, IDob notes by key, and integer counters by key. Most methods delegate to one area, so the
 * same key name can exist independently in each. clear swaps in new empty areas, and loadData
 * adopts another billboard's areas.
 */
package se.jalvito.youmehell.billboard;

import java.io.Serializable;
import java.util.ArrayList;

import se.jalvito.jesdob.IDob;

public class Billboard implements Serializable {

    private static final long serialVersionUID = -7280281664577804946L;

    /**
     * String values stored by key, read back through getValueForKey and isKeyValue.
     */
    private GraffitiArea<String> graffitiArea = new GraffitiArea<String>();

    private ListArea listArea = new ListArea();

    /**
     * Notes holding IDob values, kept apart from the string values even when key names match.
     */
    private GraffitiArea<IDob> notesArea = new GraffitiArea<IDob>();

    /**
     * Integer counters. NumericArea creates a missing key at 0 on first access, so an unknown key
     * reads as 0.
     */
    private NumericArea numericArea = new NumericArea();

    public Billboard() {

    }

    public GraffitiArea<String> getGraffitiArea() {
        return graffitiArea;
    }

    public void setGraffitiArea(GraffitiArea<String> graffitiArea) {
        this.graffitiArea = graffitiArea;
    }

    public ListArea getListArea() {
        return listArea;
    }

    public void setListArea(ListArea listArea) {
        this.listArea = listArea;
    }

    public GraffitiArea<IDob> getNotesArea() {
        return notesArea;
    }

    public void setNotesArea(GraffitiArea<IDob> notesArea) {
        this.notesArea = notesArea;
    }

    public NumericArea getNumericArea() {
        return numericArea;
    }

    public void setNumericArea(NumericArea numericArea) {
        this.numericArea = numericArea;
    }

    public void addValueToKeyList(String key, String value) {
        listArea.addValueToList(key, value);
    }

    /**
     * Replaces each area with a new empty one instead of emptying it. Any area obtained earlier
     * through a getter keeps its old contents.
     */
    public void clear() {
        graffitiArea = new GraffitiArea<String>();
        notesArea = new GraffitiArea<IDob>();
        listArea = new ListArea();
        numericArea = new NumericArea();
    }

    /**
     * A key not yet present is created at 0 first, so decreasing an unseen key by 3 leaves it at
     * -3.
     */
    public void decreaseKeyWithInteger(String key, int integer) {
        numericArea.decreaseValueForKey(key, integer);
    }

    /**
     * Returns null when no value was ever set for the key.
     */
    public String getValueForKey(String key) {
        return graffitiArea.getValueForNoteKey(key);
    }

    public void increaseKeyWithInteger(String key, int integer) {
        numericArea.increaseValueForKey(key, integer);
    }

    public boolean isIntegerBiggerOrEqualsTo(String key, int integer) {
        return numericArea.isValueForKeyBiggerOrEqualsTo(key, integer);
    }

    public boolean isIntegerEqualsTo(String key, int integer) {
        return numericArea.isValueForKeyEqualsTo(key, integer);
    }

    public boolean isIntegerLesserOrEqualsTo(String key, int integer) {
        return numericArea.isValueForKeyLesserOrEqualsTo(key, integer);
    }

    /**
     * hasKeyValue calls equals on value, so value must be non-null. A key with no value gives
     * false.
     */
    public boolean isKeyValue(String key, String value) {
        return graffitiArea.hasKeyValue(key, value);
    }

    /**
     * Querying a list key that does not exist yet stores an empty list for it as a side effect.
     */
    public boolean isValueInListWithKey(String key, String value) {
        return listArea.isValueInList(key, value);
    }

    /**
     * Takes the other billboard's area objects by reference, so both billboards share state until
     * one is cleared or has an area replaced.
     */
    public void loadData(Billboard billboard) {
        this.graffitiArea = billboard.graffitiArea;
        this.listArea = billboard.listArea;
        this.numericArea = billboard.numericArea;
        this.notesArea = billboard.notesArea;
    }

    public void removeValueFromKeyList(String key, String value) {
        listArea.removeValueFromList(key, value);
    }

    public void setKeyToInteger(String key, int integer) {
        numericArea.setKeyToInteger(key, integer);
    }

    /**
     * Overwrites the value of an existing key instead of adding a second entry.
     */
    public void setKeyToValue(String key, String value) {
        graffitiArea.addNote(key, value);
    }

    /**
     * Returns the live list, so changing it changes the billboard.
     */
    public ArrayList<Note<IDob>> getNotes() {
        return notesArea.getNotes();
    }

    public void addNote(String key, IDob value) {
        notesArea.addNote(key, value);
    }

    public void removeNote(String key) {
        notesArea.removeNote(key);
    }

    public boolean hasNote(String key) {
        return notesArea.containsNoteWithKey(key);
    }

    public void removeAllNotes() {
        notesArea.clear();
    }

}
