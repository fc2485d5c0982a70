/*
 * Does nothing each frame, so a creature using it moves only when its move methods are called
 * directly.
 */
package se.jalvito.youmehell.model.creature;

public class NoAI implements IAI {

    @Override
    public void update(Creature creature, float delta) {
    }

}
