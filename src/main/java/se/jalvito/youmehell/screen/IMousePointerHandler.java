/*
 * Abstracts the on-screen pointer: a texture set once, positions fed from mouse moves, and drawing
 * with or without a text label.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface IMousePointerHandler {

	public void setCursorImage(Texture aPointer);
	public void mouseMove(int aX, int aY);
	public void render(SpriteBatch spriteBatch);
	public void render(SpriteBatch spriteBatch, BitmapFont font, BitmapFont shadowFont, String mouseText);
	
}
