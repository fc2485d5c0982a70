/*
 * Draws one fixed texture at unscaled size, for scenery that neither faces a direction nor
 * animates. Its direction, update and key-change calls have no effect, and its alwaysUnder flag
 * feeds the ISprite comparator.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.model.creature.Creature;

class StaticSprite implements ISprite {

	private Texture image;
	private float x, y;
	private int height, width;
	private String imageKey;
    private final boolean alwaysUnder;
	
	/**
	 * Height is passed before width, unlike CreatureSprite's constructor.
	 */
	public StaticSprite(int x, int y, int height, int width, String imageKey, boolean alwaysUnder) {
		this.imageKey = imageKey;
		
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;

        this.alwaysUnder = alwaysUnder;
		reloadGraphics();
	}

    @Override
    public void reloadGraphics() {
        // Loaded even for the key "none", which render then skips.
        image = Resources.getInstance().getImage(imageKey);
    }

    @Override
	public void render(SpriteBatch spriteBatch) {
        if(!"none".equals(imageKey)) {
            // y counts from the top of the 768-high screen and the batch is y-up, so the texture's
            // bottom goes at 768 - y - height.
            spriteBatch.draw(image, x, 768 - y - height, width, height);
        }
	}

	@Override
	public void render(SpriteBatch spriteBatch, int x, int y, Creature.Direction direction, boolean isStill) {
		// Ignores the given position and direction and draws at the stored position.
		render(spriteBatch);
	}

	@Override
	public void update(float delta) {

	}

	@Override
	public void setDirection(Creature.Direction direction, boolean isStill) {

	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

    @Override
    public float getScale() {
        // Fixed at 1, so the comparator's lower edge is simply y plus height.
        return 1;
    }

    @Override
	public boolean looksAfterPlayer() {
		return false;
	}

	@Override
	public void addImageKeysToList(List<String> list) {
		list.add(imageKey);
	}

    @Override
    public boolean isAlwaysUnder() {
        return alwaysUnder;
    }

    @Override
    public void changeKey(String key) {

    }
}
