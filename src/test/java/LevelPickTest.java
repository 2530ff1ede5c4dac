/*
 * Stores 3 as the last level reached, opens the level pick and checks that right and left cycle
 * through 第1关 to 第3关 with wrapping both ways. After picking level 2 it checks the loaded tiles,
 * then sums white pixels in the title strip over 60 frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** 游戏 offers the levels unlocked in record 11; picking one loads it behind the wipe and title. */
public class LevelPickTest extends GameDriver {

	@Test
	public void offersTheUnlockedLevelsAndLoadsThePickedOne() throws Exception {
		new HighScores().saveLastScore(3);
		toMenu();
		press(LEFT_SOFT);
		for (String pick : new String[] {"第1关", "第2关", "第3关", "第1关"}) {
			assertEquals(pick, get(game, "menuString"));
			press(key(Canvas.RIGHT));
		}
		// The loop's four rights leave 第2关; two lefts give 第1关, then wrap to 第3关, and two rights
		// wrap on to 第2关.
		press(key(Canvas.LEFT));
		press(key(Canvas.LEFT));
		assertEquals("第3关", get(game, "menuString"));
		press(key(Canvas.RIGHT));
		press(key(Canvas.RIGHT));
		press(LEFT_SOFT);
		assertEquals(2, GameState.levelNumber);
		assertEquals(2, GameState.screenState);
		assertEquals("level 2's gap", 0, LevelMap.tiles[5][13]);
		assertEquals(101, LevelMap.tiles[5][14]);
		assertEquals("the wipe covers the field", 0, rgb(88, 100));
		int titlePixels = 0;
		for (int f = 0; f < 60; f++) {
			frame();
			for (int y = 108; y < 122; y++) {
				for (int x = 60; x < 116; x++) {
					titlePixels += rgb(x, y) == 0xffffff ? 1 : 0;
				}
			}
		}
		assertTrue("the level title is drawn", titlePixels > 0);
		assertEquals("the wipe has opened", 0x80c0f0, rgb(88, 60));
	}
}
