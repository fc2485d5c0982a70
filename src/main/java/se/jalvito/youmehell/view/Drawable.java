/*
 * Supplies a current texture, which update may change over time.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.graphics.Texture;

public interface Drawable {
	public Texture getTexture();
	public void update(float delta);
}
