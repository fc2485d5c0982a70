/*
 * Contract for sprites that can be positioned, drawn, reloaded and depth-sorted; its comparator
 * gives their order.
 */
package se.jalvito.youmehell.view;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Comparator;
import java.util.List;

import se.jalvito.youmehell.model.creature.Creature;

public interface ISprite {
    /**
     * Puts always-under sprites before all others, and sorts the rest by lower edge, ascending.
     */
    public static final Comparator<ISprite> comparator = new Comparator<ISprite>() {
        @Override
        public int compare(ISprite sprite1, ISprite sprite2) {
            // Defaults to -1: an always-under sprite is less than any other sprite, and two
            // always-under sprites compare as equal.
            int comp = -1;

            boolean alwaysUnder1 = sprite1.isAlwaysUnder();
            boolean alwaysUnder2 = sprite2.isAlwaysUnder();

            if(!alwaysUnder1) {
                if(alwaysUnder2) {
                    comp = 1;
                } else {
                    // Lower edge is y plus scaled height, each part truncated: y 100, height 50,
                    // scale 0.625 gives 100 + 31 = 131.
                    int sprite1Bottom = (int) sprite1.getY() + (int) (sprite1.getHeight() * sprite1.getScale());
                    int sprite2Bottom = (int) sprite2.getY() + (int) (sprite2.getHeight() * sprite2.getScale());
                    if(sprite1Bottom == sprite2Bottom) {
                        comp = 0;
                    } else if (sprite1Bottom >= sprite2Bottom){
                        comp = 1;
                    }
                }
            } else if(alwaysUnder2) {
                comp = 0;
            }
            return comp;
        }
    };

	public void render(SpriteBatch spriteBatch);
	public void render(SpriteBatch spriteBatch, int x, int y, Creature.Direction direction, boolean isStill);
	public void update(float delta);
	public void setDirection(Creature.Direction direction, boolean isStill);
	
	public float getX();
	public float getY();
	public void setX(float x);
	public void setY(float y);
	
	public int getWidth();
	public int getHeight();
    public float getScale();
	public boolean looksAfterPlayer();
	public void reloadGraphics();
    public void changeKey(String key);
	
	public void addImageKeysToList(List<String> list);

    public boolean isAlwaysUnder();
}
