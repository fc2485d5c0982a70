package se.jalvito.youmehell.io;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This classes gets images. It keeps a cache of what resources it has given out
 * before, so the same resource will be displayed faster if it is used again.
 */
public class ImageManager {

	/** Root dir for where the GFX can be found. */
	private final String imageRootDir = "gfx/";

	/** Extension of the images. */
	private final String imageExtention = ".png";

	/** The loaded resources. */
	private final Map<String, Texture> images;

	/**
	 * Creates the manager.
	 */
	public ImageManager() {
		images = new HashMap<String, Texture>();
		// Each key gets its own 1x1 texture so either can be disposed without affecting the other.
		images.put("none", getNoneImage());
		images.put("bg/none", getNoneImage());
	}

	/**
	 * Gets the image specified by key.
	 * 
	 * @param key
	 *            Where the image is located.
	 * @return The image.
	 */
	public Texture getResource(String key) {
		Texture image = images.get(key);
		if (image == null) {
			// Dots in the key become directory separators, so "bg.hall" loads "gfx/bg/hall.png".
			image = loadTexture(key.replace(".", "/"));
			// The cache never evicts on its own; textures stay until destroyImage or clear
			// disposes them.
			images.put(key, image);
		}
		return image;
	}

	/**
	 * Loads an image from a directory.
	 * 
	 * @param key
	 *            Filename of the image to load.
	 * @return Texture.
	 */
	private Texture loadTexture(String key) {
		return new Texture(imageRootDir + key + imageExtention);
	}

	/**
	 * Disposes of the given image. Note: Will not destroy directional images
	 * for the player, as they are always supposed to be in memory.
	 * 
	 * @param key
	 *            The filename of the image to dispose of.
	 */
	public void destroyImage(String key) {
		// The two "none" placeholders and any key containing "player" are kept, so directional
		// player images survive room changes.
		if (images.containsKey(key) && !"none".equals(key)
				&& !"bg/none".equals(key) && !key.contains("player")) {
			images.get(key).dispose();
			images.remove(key);
		}
	}

	/**
	 * Disposes of all cached images.
	 */
	public void clear() {
		Iterator<Map.Entry<String, Texture>> it = images.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Texture> pairs = it.next();
			pairs.getValue().dispose();
		}
		// Every entry, including the placeholders, was disposed above, so the placeholders are
		// recreated below.
		images.clear();
		images.put("none", getNoneImage());
		images.put("bg/none", getNoneImage());
	}

	/**
	 * Creates a null/empty texture.
	 * 
	 * @return Texture for 'none'.
	 */
	private Texture getNoneImage() {
		return new Texture(1, 1, Pixmap.Format.Alpha);
	}

	/**
	 * Gets the number of cached images. Used for debugging.
	 * 
	 * @return Number of cached images.
	 */
	public int getNumberOfCachedImages() {
		return images.size();
	}
}
