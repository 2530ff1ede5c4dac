/*
 * Opens the quit dialog twice in level 1: choosing 取消 must resume play at the same map x, and
 * choosing 确定 must go back to the intro with score and lives reset.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Right soft in play opens 确定/取消; left and right choose, left soft confirms. */
public class QuitDialogTest extends GameDriver {

	@Test
	public void cancelReturnsToPlayAndConfirmRestartsFromTheIntro() throws Exception {
		toMenu();
		startLevel(1);
		hold(key(Canvas.RIGHT), 20);
		frames(5);
		int x = mapX();
		press(RIGHT_SOFT);
		assertTrue((Boolean) get(game, "dialog"));
		assertEquals("the box", 0xffffff, rgb(70, 96));
		press(key(Canvas.LEFT));
		assertTrue("确定 chosen", (Boolean) get(game, "yesno"));
		press(key(Canvas.RIGHT));
		assertFalse("取消 chosen", (Boolean) get(game, "yesno"));
		press(LEFT_SOFT);
		assertEquals(2, GameState.screenState);
		assertEquals(x, mapX());

		// A non-zero score makes its reset to 0 visible after confirming.
		GameState.scorePoints = 90;
		press(RIGHT_SOFT);
		press(key(Canvas.LEFT));
		press(LEFT_SOFT);
		assertEquals("the intro again", 0, GameState.screenState);
		assertEquals(0, GameState.scorePoints);
		assertEquals(3, BoomMonkey.lives);
		toMenu();
		assertEquals(1, GameState.screenState);
	}
}
