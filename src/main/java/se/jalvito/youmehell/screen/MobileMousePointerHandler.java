/*
 * Implements the pointer interface with no behaviour: every method returns without doing anything.
 * Screens given this handler draw no custom pointer or label, and they ignore cursor images and
 * moves. Callers use the same calls on either handler and need no platform checks.
 */
package se.jalvito.youmehell.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class MobileMousePointerHandler implements IMousePointerHandler {

	/**
	 * Holds no state, so unlike the desktop handler it takes no virtual size.
	 */
	public MobileMousePointerHandler() {
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#setCursorImage(com.badlogic.gdx.graphics.Texture)
	 */
	@Override
	public void setCursorImage(Texture aPointer) {
		//Nop
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#mouseMove(int, int)
	 */
	@Override
	public void mouseMove(int aX, int aY) {
		// Nop
	}
	
	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#render(com.badlogic.gdx.graphics.g2d.SpriteBatch)
	 */
	@Override
	public void render(SpriteBatch spriteBatch) {
		// Nop
	}

	/* (non-Javadoc)
	 * @see se.jalvito.youmehell.screen.IMousePointerHandler#render(com.badlogic.gdx.graphics.g2d.SpriteBatch, com.badlogic.gdx.graphics.g2d.BitmapFont, com.badlogic.gdx.graphics.g2d.BitmapFont, java.lang.String)
	 */
	@Override
	public void render(SpriteBatch spriteBatch, BitmapFont font, BitmapFont shadowFont, String mouseText) {
		// Nop
	}

}
