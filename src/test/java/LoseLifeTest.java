import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

/** A fall costs a heart and play restarts at the checkpoint; at 0 lives the over image ends the game. */
public class LoseLifeTest extends GameDriver {

	@Test
	public void fallRestartsAtCheckpointAndLastLifeEndsTheGame() throws Exception {
		toMenu();
		startLevel(1);
		place(640, 101);
		frames(2);
		// With 24 px tiles, column 32 starts at map x 768.
		assertEquals("checkpoint of column 32 seen", 32 * 24, LevelMap.startX);

		place(581, 101); // over the gap of columns 24 and 25
		for (int i = 0; i < 30 && GameState.screenState == 2; i++) {
			frame();
		}
		// State 4 is the life-loss screen; one heart is gone.
		assertEquals(4, GameState.screenState);
		assertEquals(2, BoomMonkey.lives);
		int y = BoomMonkey.posY;
		frame();
		assertTrue("floats up", BoomMonkey.posY < y);
		for (int i = 0; i < 100 && GameState.screenState != 2; i++) {
			frame();
		}
		assertEquals("back at the checkpoint", 32 * 24, mapX());
		assertTrue("at the checkpoint's height", BoomMonkey.posY < 80);

		GameState.scorePoints = 40; // below every entry of the table, so no name entry
		BoomMonkey.lives = 1;
		place(581, 101);
		for (int i = 0; i < 30 && GameState.screenState == 2; i++) {
			frame();
		}
		// One more frame to paint the over image.
		frame();
		assertTrue(GameState.gameOver);
		assertEquals("the over image", 0x802020, rgb(88, 100));
		// Up to 100 frames for the menu (state 1) to return.
		for (int i = 0; i < 100 && GameState.screenState != 1; i++) {
			frame();
		}
		frame();
		assertEquals(1, GameState.screenState);
		// After game over the menu offers no 继续, only 游戏.
		assertFalse((Boolean) get(game, "canResume"));
		assertEquals("游戏", get(game, "menuString"));
		assertEquals("no name entry", "", Display.getDisplay(midlet).getCurrent().getTitle());
	}
}
