package se.jalvito.youmehell.billboard;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import java.io.Serializable;

/**
 * A value on the billboard under its key. A saved note writes the class of its value beside it, so
 * that a counter comes back as an Integer and a list as a list of strings, not as the float and
 * array the Json reader would otherwise make of them.
 */
public class Note<T> implements Serializable, Json.Serializable {

    /**
     * A fixed id keeps Java-serialized notes readable as long as the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String key;

    private T value;

    /**
     * The no-argument constructor lets Json create the note before reading it.
     */
    public Note() {

    }

    public Note(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Lists on the billboard hold strings, so elements are written and read as strings.
     */
    @Override
    public void write(Json json) {
        json.writeValue("key", key);
        // The value must not be null, because its class name is written. The type is stored so
        // that read can rebuild the same class.
        json.writeValue("type", value.getClass().getName());
        json.writeValue("value", value, value.getClass(), String.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void read(Json json, JsonValue jsonData) {
        key = jsonData.getString("key");
        try {
            // The saved class name is loaded by name. A value class that is renamed or moved no
            // longer loads, and the ClassNotFoundException is rethrown as a
            // SerializationException.
            value = (T) json.readValue(Class.forName(jsonData.getString("type")), String.class, jsonData.get("value"));
        } catch (ClassNotFoundException e) {
            throw new SerializationException(e);
        }
    }
}
