/*
 * Draws a desktop pointer texture at the last reported position, with an optional outlined text
 * label beside it. mouseMove stores the position, and both render methods turn the stored top-down
 * y into the bottom-up y that SpriteBatch expects by subtracting it from the virtual height. The
 * label render draws the pointer first, then the text, shifted left when it would run past the
 * right edge.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DesktopMousePointerHandler implements IMousePointerHandler {

	private Texture pointer;
	private int x;
	private int y;
	/**
	 * Estimated width of one label character (17 pixels), used only to guess whether the label
	 * fits on screen.
	 */
	private int charWidth = 30 - 13;
	private int virtualWidth;
	private int virtualHeight;

	public DesktopMousePointerHandler(int virtualWidth, int virtualHeight) {
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#setCursorImage(com.badlogic.gdx.graphics.Texture)
	 */
	@Override
	public void setCursorImage(Texture aPointer) {
		pointer = aPointer;
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#mouseMove(int, int)
	 */
	@Override
	public void mouseMove(int aX, int aY) {
		x = aX;
		// The 32-pixel shift makes the texture, which is drawn from its bottom-left corner, hang
		// below the reported point instead of sitting above it.
		y = aY + 32;
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#render(com.badlogic.gdx.graphics.g2d.SpriteBatch)
	 */
	@Override
	public void render(SpriteBatch spriteBatch) {
		spriteBatch.draw(pointer, x, virtualHeight - y);
	}

	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#render(com.badlogic.gdx.graphics.g2d.SpriteBatch, com.badlogic.gdx.graphics.g2d.BitmapFont, com.badlogic.gdx.graphics.g2d.BitmapFont, java.lang.String)
	 */
	@Override
	public void render(SpriteBatch spriteBatch, BitmapFont font, BitmapFont shadowFont, String mouseText) {
		render(spriteBatch);

		int numChars = mouseText.length();
		if (numChars > 0) {
			int textWidth = numChars * charWidth;
			// Example: x 900, ten characters, width 1024 gives textWidth 170 and textOutside 46,
			// so the label moves 170 to the left; at x 500 textOutside is negative and the label
			// stays to the right.
			int textOutside = x + textWidth - virtualWidth;
			
			if (textOutside <= 0) {
				textWidth = 0;
			}
			// Four shadow copies at the diagonal corners around the main text at (29, 10) form an
			// outline, and the main font is drawn last so it sits on top.
			shadowFont.draw(spriteBatch, mouseText, x + 31 - textWidth, virtualHeight - y + 11);
			shadowFont.draw(spriteBatch, mouseText, x + 31 - textWidth, virtualHeight - y + 9);
			shadowFont.draw(spriteBatch, mouseText, x + 28 - textWidth, virtualHeight - y + 9);
			shadowFont.draw(spriteBatch, mouseText, x + 28 - textWidth, virtualHeight - y + 11);
			font.draw(spriteBatch, mouseText, x + 29 - textWidth, virtualHeight - y + 10);
		}
	}

}
