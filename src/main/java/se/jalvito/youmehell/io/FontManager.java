package se.jalvito.youmehell.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.Map;

/**
 * This class keeps all the fonts that are used.
 */
public class FontManager {

	/** What fonts are present. */
	private Map<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();

	/**
	 * Creates the manager and loads the fonts.
	 */
	public FontManager() {
		loadFonts();
	}

	/**
	 * Gets the font specified.
	 * 
	 * @param fontKey
	 *            The font to get.
	 * @return BitmapFont representing the font.
	 */
	public BitmapFont getFont(String fontKey) {
		BitmapFont font = fonts.get(fontKey);
		if (font == null) {
			System.out.println("Could not find the font '" + fontKey + "'.");
		}
		return font;
	}

	/**
	 * Loads a font from the internal files.
	 * 
	 * @param fontName
	 *            File name of the font.
	 * @param fontKey
	 *            What key to put it under.
	 * @param r
	 *            Color range Red.
	 * @param g
	 *            Color range Green.
	 * @param b
	 *            Color range Blue.
	 */
	private void loadFont(String fontName, String fontKey, float r, float g,
			float b) {
		BitmapFont font = null;
		String fontPath = "fonts/" + fontName;
		try {
			// The same file may be loaded under several keys; each key gets its own BitmapFont so
			// each can keep its own color.
			font = new BitmapFont(Gdx.files.internal(fontPath), false);
			font.setColor(r, g, b, 1.0f);
		} catch (Exception e) {
			System.err.println("Font " + fontName
					+ " could not be loaded. Details: " + e.getMessage());
			// A missing font ends the process rather than leaving a null entry in the map.
			System.exit(1);
		}
		fonts.put(fontKey, font);
	}

	/**
	 * Loads all the fonts.
	 */
	public void loadFonts() {
		loadFont("40.fnt", "dialog", 0.8f, 0.8f, 0.8f);
		loadFont("40.fnt", "notebook", 0.3f, 0.3f, 0.3f);
		loadFont("40.fnt", "notebookSelected", 0.3f, 0.5f, 0.5f);
		// Keys, not file names, are what callers ask for; "choices" and "notebook" share a color
		// but differ in file.
		loadFont("45.fnt", "choices", 0.3f, 0.3f, 0.3f);
		loadFont("45.fnt", "choicesSelected", 0.3f, 0.5f, 0.5f);
	}

	/**
	 * Reinitializes the font cache.
	 */
	public void clear() {
		// Fonts already in the map are disposed before they are replaced.
		for (BitmapFont font : fonts.values()) {
			font.dispose();
		}
		loadFonts();
	}
}
