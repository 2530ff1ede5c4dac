/*
 * Drives level 1 from the menu to the boss, pages through its two speech boxes, stomps it twice
 * and follows play into level 2, asserting on GameState's statics after each step. A speech box
 * counts as shown when boxPixels finds enough pixels of one colour in the frame just painted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The boss scrolls in, two speech boxes, the fight, 任务结束, and level 2 keeps score and lives. */
public class BossTest extends GameDriver {

	@Test
	public void bossDialogFightSummaryAndNextLevel() throws Exception {
		toMenu();
		startLevel(1);
		place(1140, 101);
		holdUntil(key(Canvas.RIGHT), () -> GameState.endState == 2, 80); // the boss scrolls in
		frame();
		assertEquals(3, GameState.screenState);
		assertTrue("first speech box", boxPixels() > 1000);
		press(key(Canvas.FIRE));
		assertEquals(3, GameState.endState);
		assertTrue("second speech box", boxPixels() > 1000);
		press(LEFT_SOFT);
		assertEquals(2, GameState.screenState);
		assertTrue(GameState.endingShown);

		// A set banana count, checked again once level 2 loads, shows that the count carries over
		// instead of being reset.
		GameState.bananaCount = 7;
		int score = GameState.scorePoints;
		stompBoss(2);
		assertEquals(score + 20 + 500, GameState.scorePoints);
		assertEquals(6, GameState.screenState);
		assertEquals(3, BoomMonkey.lives);
		// 41 frames cover the screen that follows the last hit, until level 2 is loaded and
		// playing.
		frames(41);
		assertEquals(2, GameState.levelNumber);
		assertEquals(2, GameState.screenState);
		assertEquals(score + 520, GameState.scorePoints);
		assertEquals(7, GameState.bananaCount);
		assertEquals(3, BoomMonkey.lives);
		assertEquals("level 2's gap", 0, LevelMap.tiles[5][13]);
	}

	/**
	 * Counts pixels of colour 0xc2f861 in x 20–155, y 70–139 of the last frame, at most 136 × 70 =
	 * 9520; a box is taken as shown above 1000.
	 */
	static int boxPixels() {
		int n = 0;
		for (int y = 70; y < 140; y++) {
			for (int x = 20; x < 156; x++) {
				n += rgb(x, y) == 0xc2f861 ? 1 : 0;
			}
		}
		return n;
	}
}
