/*
 * Sorts three static sprites with ISprite.comparator. The two with the last flag set come before
 * the other one and keep their list order, even though rug's second argument is larger than
 * floor's. The comparator also returns 0 for a sprite compared with itself.
 */
package se.jalvito.youmehell.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import se.jalvito.youmehell.HeadlessGdx;

public class ISpriteTest {

	@Test
	public void spritesAlwaysUnderKeepTheirDrawOrderBelowTheRest() {
		HeadlessGdx.start();
		ISprite rug = new StaticSprite(0, 500, 10, 10, "none", true);
		ISprite floor = new StaticSprite(0, 100, 10, 10, "none", true);
		ISprite lamp = new StaticSprite(0, 0, 10, 10, "none", false);
		List<ISprite> sprites = new ArrayList<>(Arrays.asList(lamp, rug, floor));
		Collections.sort(sprites, ISprite.comparator);
		assertEquals(Arrays.asList(rug, floor, lamp), sprites);
		assertEquals(0, ISprite.comparator.compare(rug, rug));
	}
}
