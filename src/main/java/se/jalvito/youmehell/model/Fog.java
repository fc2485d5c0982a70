package se.jalvito.youmehell.model;

/**
 * Fog drifting left at a steady speed. It wraps by one screen width, so the two copies drawn at x
 * and x + 1024 always cover the screen.
 */
public class Fog {

	private static final int SCREEN_WIDTH = 1024;

	/** Pixels per second. */
	private static final float SPEED = 20f;

	private final int startX;
	private final int y;
	private float x;

	public Fog(int x, int y) {
		this.startX = x;
		this.y = y;
		reset();
	}

	public void update(float delta) {
		x -= SPEED * delta;
		// At 20 px/s one cycle takes 1024 / 20 = 51.2 s. With startX 0, x falls to -1024 and is
		// moved back to 0.
		if (x <= startX - SCREEN_WIDTH) {
			x += SCREEN_WIDTH;
		}
	}

	public void reset() {
		x = startX;
	}

	public int getX() {
		return (int) x;
	}

	public int getY() {
		return y;
	}
}
