/*
 * Contract for loading the text stored at a path, decoded with a named character encoding.
 */
package se.jalvito.jesload;

public interface IDataLoader {

    String load(String path, String encoding) throws CouldNotLoadResourceException;

}
