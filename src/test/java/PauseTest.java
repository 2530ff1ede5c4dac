import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Left soft in play, hideNotify or pauseApp drop to the menu, whose 继续 resumes where play stopped. */
public class PauseTest extends GameDriver {

	@Test
	public void pauseShowsContinueAndResumesWherePlayStopped() throws Exception {
		toMenu();
		midlet.pauseApp(); // before any game the menu stays as it is
		midlet.startApp();
		frame();
		assertEquals("游戏", get(game, "menuString"));
		startLevel(1);
		hold(key(Canvas.RIGHT), 20);
		// Frames for the player to settle before the position is taken.
		frames(5);
		for (int way = 0; way < 3; way++) {
			// Taken before each of the three ways of pausing; each must give them back unchanged.
			int x = mapX(), y = BoomMonkey.posY, lives = BoomMonkey.lives;
			if (way == 0) {
				press(LEFT_SOFT);
			} else if (way == 1) {
				game.hideNotify();
				frame();
			} else {
				midlet.pauseApp();
				midlet.startApp(); // the platform's resume keeps the paused canvas
				frame();
				assertSame(game, midlet.gameCanvas);
			}
			assertEquals(1, GameState.screenState);
			assertEquals("继续", get(game, "menuString"));
			// Frames spent in the menu must not move the player.
			frames(5);
			press(LEFT_SOFT);
			assertEquals(2, GameState.screenState);
			assertEquals(x, mapX());
			assertEquals(y, BoomMonkey.posY);
			assertEquals(lives, BoomMonkey.lives);
		}
	}
}
