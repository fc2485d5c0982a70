/*
 * Splits text at spaces into rows of at most ten characters; a longer word gets its own row
 * unbroken, and exactly ten characters fit in one row.
 */
package se.jalvito.youmehell.model.dialog;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class RowSplitterTest {

	@Test
	public void keepsRowsWithinTheLimitAndWordsWhole() {
		RowSplitter splitter = new RowSplitter(10);

		assertEquals(Arrays.asList("The old", "man opens", "the door."), splitter.split("The old man opens the door."));
		assertEquals(Arrays.asList("a", "unbreakableword", "b"), splitter.split("a unbreakableword b"));
		assertEquals(Arrays.asList("ten chars!"), splitter.split("ten chars!"));
	}
}
