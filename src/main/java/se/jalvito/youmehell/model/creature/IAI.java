/*
 * Strategy that a Creature calls from its update each frame, passing itself and the frame delta.
 */
package se.jalvito.youmehell.model.creature;

public interface IAI {

    public void update(Creature creature, float delta);

}
