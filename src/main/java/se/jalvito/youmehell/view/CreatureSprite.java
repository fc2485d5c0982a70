/*
 * Draws a creature from directional textures loaded by key, choosing a still or walking image for
 * its facing and scaling it by its vertical position. reloadGraphics builds one Drawable per
 * direction and state from "person/<key>.<direction><frame>" textures. setDirection picks the
 * current one, update advances it when animated, and render draws it. Scale is the y position
 * divided by 160, so the constructor and setY keep it in step with y, while setX leaves it alone.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

import se.jalvito.youmehell.io.Resources;
import se.jalvito.youmehell.model.creature.Creature;

public class CreatureSprite implements ISprite {

	/**
	 * Still images use frame 2 of each direction.
	 */
	Drawable stillImagesUp;
	Drawable stillImagesDown;
	Drawable stillImagesLeft;
	Drawable stillImagesRight;
	
	/**
	 * Walking animations, loaded only when isAnimated; otherwise left unset.
	 */
	Drawable imagesUp;
	Drawable imagesDown;
	Drawable imagesLeft;
	Drawable imagesRight;

    Drawable currentAnimation;
	
	/**
	 * y is measured downward from the top of the 768-high virtual screen; the one-argument render
	 * flips it for the y-up batch.
	 */
	private float width, height, x, y;
	private float scale;
    private boolean looksAfterPlayer = false;
	private String imageKey;
    private final boolean isAnimated;
	private Creature.Direction direction;
	private boolean isStill;
	
	public CreatureSprite(int x, int y, int width, int height, String imageKey,
                          Creature.Direction direction, boolean isStill, boolean isAnimated, boolean looksAfterPlayer) {
        this.looksAfterPlayer = looksAfterPlayer;
        this.isAnimated = isAnimated;
        this.imageKey = imageKey;
        // Graphics are loaded before setDirection so currentAnimation points at a built Drawable.
        reloadGraphics();

        setScale(y);
        setDirection(direction, isStill);

		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

    @Override
    public void reloadGraphics() {
        stillImagesDown = getStillImage(imageKey, "down");
        stillImagesLeft = getStillImage(imageKey, "left");
        stillImagesRight = getStillImage(imageKey, "right");

        if(isAnimated) {
            // Each walking frame lasts 0.3 seconds in its TextureQueue.
            float frameTime = 0.3f;
            imagesUp = getImages(imageKey, "up", frameTime);
            imagesDown = getImages(imageKey, "down", frameTime);
            imagesLeft = getImages(imageKey, "left", frameTime);
            imagesRight = getImages(imageKey, "right", frameTime);
            stillImagesUp = getStillImage(imageKey, "up");
        } else {
            // Without animation, facing up shows the still down image, so this class requests no
            // "up" textures.
            stillImagesUp = getStillImage(imageKey, "down");
        }
    }

    private Drawable getImages(String key, String direction, float frameEndTime) {
		// Frames play as 1, 2, 3, 2 and then wrap, so the cycle swings back through the middle
		// frame.
		Texture[] imagesArray = new Texture[] {
				Resources.getInstance().getImage("person/" + key + "." + direction + "1"),
				Resources.getInstance().getImage("person/" + key + "." + direction + "2"),
				Resources.getInstance().getImage("person/" + key + "." + direction + "3"),
				Resources.getInstance().getImage("person/" + key + "." + direction + "2")
		};

		return new TextureQueue(imagesArray, frameEndTime);
	}

	private Drawable getStillImage(String key, String direction) {
		Texture texture = Resources.getInstance().getImage("person/" + key + "." + direction + "2");
		return new TextureHolder(texture);
	}

	@Override
	public void render(SpriteBatch spriteBatch) {
		// Example: y 320 gives scale 2, so a 40x60 sprite is drawn 80x120 spanning 328 to 448 in
		// the y-up batch; y thus marks the top edge measured from the screen top.
		int scaledHeight = (int) (height * scale);
		int scaledWidth = (int) (width * scale);
		spriteBatch.draw(currentAnimation.getTexture(), x, 768 - y - scaledHeight, scaledWidth, scaledHeight);
	}
	
	private void setScale(int y) {
		// A creature at y 160 is drawn at native size, at y 80 at half size.
		scale = y / 160f;
	}

	@Override
	public void render(SpriteBatch spriteBatch, int x, int y,
                       Creature.Direction direction, boolean still) {
		// This overload stores the position and draws at it as given, without the 768 flip and
		// without updating scale.
		this.x = x;
		this.y = y;
		
		setDirection(direction, still);
		
		spriteBatch.draw(currentAnimation.getTexture(), x, y, width * scale, height * scale);
	}

	@Override
	public void update(float delta) {
        // Non-animated sprites hold only TextureHolders, so there is nothing to advance.
        if(isAnimated) {
            currentAnimation.update(delta);
        }
	}

	@Override
	public void setDirection(Creature.Direction direction, boolean isStill) {
		this.direction = direction;
		this.isStill = isStill;
		// Any direction other than up, down or left falls to the right-facing branch.
		if(direction == Creature.Direction.UP) {
			if(isStill) {
				currentAnimation = stillImagesUp;
			} else {
				currentAnimation = imagesUp;
			}
			
		} else if(direction == Creature.Direction.DOWN) {
			if(isStill) {
				currentAnimation = stillImagesDown;
			} else {
				currentAnimation = imagesDown;
			}
		} else if(direction == Creature.Direction.LEFT) {
			if(isStill) {
				currentAnimation = stillImagesLeft;
			} else {
				currentAnimation = imagesLeft;
			}
		} else {
			if(isStill) {
				currentAnimation = stillImagesRight;
			} else {
				currentAnimation = imagesRight;
			}
		}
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
		// Changing y also changes the drawn size; y is truncated to int before scaling.
		setScale((int)y);
	}

	@Override
	public int getWidth() {
		return (int)width;
	}

	@Override
	public int getHeight() {
		return (int)height;
	}

    @Override
    public float getScale() {
        return scale;
    }

    @Override
	public boolean looksAfterPlayer() {
		return looksAfterPlayer;
	}
	
	/**
	 * Adds twelve keys, frames 1 to 3 for each direction, which covers every texture
	 * reloadGraphics requests.
	 */
	public void addImageKeysToList(List<String> list) {
        list.add("person/" + imageKey + ".left1");
        list.add("person/" + imageKey + ".left2");
        list.add("person/" + imageKey + ".left3");
        
        list.add("person/" + imageKey + ".down1");
        list.add("person/" + imageKey + ".down2");
        list.add("person/" + imageKey + ".down3");
        
        list.add("person/" + imageKey + ".right1");
        list.add("person/" + imageKey + ".right2");
        list.add("person/" + imageKey + ".right3");
        
        list.add("person/" + imageKey + ".up1");
        list.add("person/" + imageKey + ".up2");
        list.add("person/" + imageKey + ".up3");
	}

    @Override
    public boolean isAlwaysUnder() {
        return false;
    }

    @Override
    public void changeKey(String imageKey) {
        // Every directional Drawable is replaced, so a running animation restarts at its first
        // frame.
        this.imageKey = imageKey;
        reloadGraphics();
        // The shown images are picked again from the new key's.
        setDirection(direction, isStill);
    }
}
