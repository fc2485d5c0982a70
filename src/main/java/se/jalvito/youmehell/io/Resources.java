package se.jalvito.youmehell.io;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.List;

/**
 * This class manages loading the data used by the game. It is a singleton
 * containing other managers. It loads the data and keeps it in memory.
 */
public class Resources {
	/** The instance of the singleton. */
	private static Resources instance;
	/** The font manager. */
	private final FontManager fontManager;
	/** The image manager. */
	private final ImageManager imageManager;
	/** Manages the note resources. */
	private final NoteManager noteManager;
	/** Manages loading and caching of rooms. */
	private final RoomManager roomManager;

	/**
	 * Gets the singleton instance.
	 * 
	 * @return singleton instance.
	 */
	public static Resources getInstance() {
		// Lazy creation is not synchronized, so the first call should come from a single thread.
		if (instance == null) {
			instance = new Resources();
		}
		return instance;
	}

	/**
	 * Creates the managers.
	 */
	public Resources() {
		// Fonts and textures are created here, so this must run once the libGDX context exists.
		fontManager = new FontManager();
		imageManager = new ImageManager();
		noteManager = new NoteManager();
		roomManager = new RoomManager();
	}

	/**
	 * Gets a scene file.
	 * 
	 * @param key
	 *            The key of the scene file loaded.
	 * @return The contents of the scene.
	 */
	public String getRoomData(String key) {
		return roomManager.getResource(key);
	}

	/**
	 * Gets the font represented by the key.
	 * 
	 * @param key
	 *            The requested font.
	 * @return A font.
	 */
	public BitmapFont getFont(String key) {
		return fontManager.getFont(key);
	}

	/**
	 * Gets a texture.
	 * 
	 * @param key
	 *            Where the texture is located.
	 * @return The texture.
	 */
	public Texture getImage(String key) {
		return imageManager.getResource(key);
	}

	/**
	 * Gets the data for a note.
	 * 
	 * @param key
	 *            What note is selected.
	 * @return The contents of the note.
	 */
	public String getNoteData(String key) {
		return noteManager.getResource(key);
	}

	/**
	 * Unloads all the images listed.
	 * 
	 * @param imagesToRecycle
	 *            The images to get rid of.
	 */
	public static void unloadImages(List<String> imagesToRecycle) {
		for (String imageKey : imagesToRecycle) {
			// Static and uses the instance directly, so getInstance must have been called first or
			// this throws.
			instance.imageManager.destroyImage(imageKey);
		}

	}

	/**
	 * Clears/resets the cache.
	 */
	public static void clear() {
		// Images and fonts are disposed before a fresh instance replaces this one; the new
		// instance loads fonts again.
		instance.imageManager.clear();
		instance.fontManager.clear();
		instance = new Resources();
	}
}
