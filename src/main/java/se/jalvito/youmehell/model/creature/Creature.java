/*
 * Wraps a sprite into a movable game creature: position, size, scale and drawing are all delegated
 * to the sprite, while the creature keeps its own facing direction, moving flag and speed. Each
 * frame, update lets the attached IAI steer the creature and then advances the sprite. The move
 * methods shift the sprite by speed times delta and also update the direction held here and on the
 * sprite, so both stay in agreement.
 */
package se.jalvito.youmehell.model.creature;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;

import se.jalvito.youmehell.view.CreatureSprite;
import se.jalvito.youmehell.view.ISprite;

public class Creature implements ISprite {

    /**
     * Facing used both by movement and by the sprite when choosing which frames to draw.
     */
    public enum Direction {

        LEFT, RIGHT, UP, DOWN
    }

    /**
     * Set by any move method and cleared only by stop, so it stays true across frames until stop
     * is called.
     */
    private boolean moving;
    private Direction direction = Direction.DOWN;
    private ISprite sprite;
    /**
     * Controller whose update runs first in each call to update.
     */
    private IAI AI;
    private float speed;
    /**
     * Creature itself only stores these target coordinates; its own methods never read them.
     */
    private int destinationX = 0;
    private int destinationY = 0;

    /**
     * The sprite is built at the truncated integer position and then given the exact float
     * coordinates, so fractional start positions are kept.
     */
    public Creature(String key, float x, float y, int width, int height, float speed, IAI AI, boolean lookAfterPlayer) {
        sprite = new CreatureSprite((int) x, (int) y, width, height, key, direction, true, true, lookAfterPlayer);
        this.AI = new NoAI();
        sprite.setX(x);
        sprite.setY(y);
        this.speed = speed;
    }

    /**
     * Returns this so it can be chained, for example onto the constructor call.
     */
    public Creature setAI(IAI AI) {
        this.AI = AI;
        return this;
    }

    public int getWidth() {
        return sprite.getWidth();
    }

    public int getHeight() {
        return sprite.getHeight();
    }

    /**
     * Height in drawn units; for example a height of 32 at scale 1.5 gives 48, with any fraction
     * dropped by the int cast.
     */
    public int getScaledHeight() {
        return (int) (getHeight() * getScale());
    }

    /**
     * Up subtracts from Y, so Y grows downward; the step is speed times delta, for example speed
     * 100 and delta 0.016 move 1.6 units. Passing false tells the sprite the creature is not
     * standing still.
     */
    public Creature moveUp(float delta) {
        this.sprite.setY(this.sprite.getY() - (speed * delta));
        this.direction = Direction.UP;
        this.sprite.setDirection(Direction.UP, false);
        moving = true;
        return this;
    }

    public Creature moveDown(float delta) {
        this.sprite.setY(this.sprite.getY() + (speed * delta));
        this.direction = Direction.DOWN;
        this.sprite.setDirection(Direction.DOWN, false);
        moving = true;
        return this;
    }

    public Creature moveLeft(float delta) {
        this.sprite.setX(this.sprite.getX() - (speed * delta));
        this.direction = Direction.LEFT;
        this.sprite.setDirection(Direction.LEFT, false);
        moving = true;
        return this;
    }

    public Creature moveRight(float delta) {
        this.sprite.setX(this.sprite.getX() + (speed * delta));
        this.direction = Direction.RIGHT;
        this.sprite.setDirection(Direction.RIGHT, false);
        moving = true;
        return this;
    }

    /**
     * The AI runs before the sprite update so the sprite animates with the position and direction
     * the AI has just set.
     */
    public void update(float delta) {
        this.AI.update(this, delta);
        this.sprite.update(delta);
    }

    public Direction getDirection() {
        return direction;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Because moving is now false, the sprite receives still set to true and keeps the current
     * facing.
     */
    public Creature stop() {
        moving = false;
        this.sprite.setDirection(this.direction, !moving);
        return this;
    }

    @Override
    public void render(SpriteBatch g) {
        sprite.render(g);
    }

    @Override
    public void render(SpriteBatch g, int x, int y, Direction dir, boolean still) {
        sprite.render(g, x, y, dir, still);
    }

    /**
     * Keeps the creature's field and the sprite in agreement when the direction is set directly
     * rather than through movement.
     */
    @Override
    public void setDirection(Direction direction, boolean still) {
        this.direction = direction;
        sprite.setDirection(direction, still);
    }

    @Override
    public float getScale() {
        return sprite.getScale();
    }

    @Override
    public float getX() {
        return sprite.getX();
    }

    @Override
    public float getY() {
        return sprite.getY();
    }

    @Override
    public void setX(float posX) {
        sprite.setX(posX);
    }

    @Override
    public void setY(float posY) {
        sprite.setY(posY);
    }

    public int getDestinationX() {
        return destinationX;
    }

    public void setDestinationX(int destinationX) {
        this.destinationX = destinationX;
    }

    public int getDestinationY() {
        return destinationY;
    }

    public void setDestinationY(int destinationY) {
        this.destinationY = destinationY;
    }

    @Override
    public boolean looksAfterPlayer() {
        return this.sprite.looksAfterPlayer();
    }

    @Override
    public void reloadGraphics() {
        sprite.reloadGraphics();
    }

    /**
     * Any direction other than UP, DOWN or LEFT falls through to "right".
     */
    public String getDirectionAsString() {
        return direction == Direction.UP ? "up" : direction == Direction.DOWN ? "down" : direction == Direction.LEFT ? "left" : "right";
    }

    @Override
    public void addImageKeysToList(List<String> keyList) {
        sprite.addImageKeysToList(keyList);
    }

    @Override
    public boolean isAlwaysUnder() {
        return this.sprite.isAlwaysUnder();
    }

    @Override
    public void changeKey(String newKey) {
        this.sprite.changeKey(newKey);

    }
}
