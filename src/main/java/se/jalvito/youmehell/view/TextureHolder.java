/*
 * Wraps one texture as a Drawable whose image never changes, for sprites that hold still.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.graphics.Texture;

public class TextureHolder implements Drawable {
	private final Texture texture;
	
	public TextureHolder(Texture texture) {
		this.texture = texture;
	}

	@Override
	public Texture getTexture() {
		return texture;
	}

	@Override
	public void update(float delta) {
		// Nothing changes here.
	}

}
