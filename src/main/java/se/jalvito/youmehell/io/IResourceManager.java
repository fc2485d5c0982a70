package se.jalvito.youmehell.io;

/**
 * This interface is used by all the resource managers, it makes it easier to
 * use them generally.
 *
 */
public interface IResourceManager {

	/**
	 * Gets the resource specified by key.
	 * 
	 * @param key
	 *            Where the resource is located.
	 * @return Requested resource.
	 */
	Object getResource(String key);

}
