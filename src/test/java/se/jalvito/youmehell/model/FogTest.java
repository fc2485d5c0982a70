/*
 * Runs a fog for 10000 frames of 0.05 seconds, checking that it drifts left, wraps by a screen
 * width and returns to 0 on reset.
 */
package se.jalvito.youmehell.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FogTest {

	@Test
	public void driftsLeftWrapsByAScreenAndResets() {
		Fog fog = new Fog(0, 40);
		int previous = fog.getX();
		for (int frame = 0; frame < 10000; frame++) {
			fog.update(0.05f);
			int x = fog.getX();
			// The copies at x and x + 1024 cover the screen.
			assertTrue("x " + x, x <= 0 && x > -1024);
			// Each frame x either falls or jumps up by more than 1000 when it wraps.
			assertTrue(x < previous || x > previous + 1000);
			previous = x;
		}
		fog.reset();
		assertEquals(0, fog.getX());
	}
}
