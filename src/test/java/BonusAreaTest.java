import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The door loads the bonus area with enemies frozen; its door, or 2000 frames, bring the player back. */
public class BonusAreaTest extends GameDriver {

	@Test
	public void doorToBonusAreaAndBackByDoorOrTime() throws Exception {
		toMenu();
		startLevel(1);
		place(300, 101); // the walker of column 10 comes into view
		frames(2);
		// Taken before the bonus area loads, so its position afterwards shows the freeze.
		Enemy walker = enemy(0);
		place(450, 101);
		holdUntil(key(Canvas.RIGHT), () -> GameState.inBonusArea, 250);
		assertTrue(GameState.inBonusArea);
		assertEquals("the bonus area's door", 20, LevelMap.tiles[4][14]);
		int frozenAt = walker.posX;
		int bananas = GameState.bananaCount;
		hold(key(Canvas.RIGHT), 10);
		assertEquals("enemies frozen", frozenAt, walker.posX);
		holdUntil(key(Canvas.RIGHT), () -> !GameState.inBonusArea, 250);
		assertFalse(GameState.inBonusArea);
		assertTrue("bonus bananas", GameState.bananaCount >= bananas + 8);
		// With 24 px tiles, 20 * 24 = 480 is the map x of column 20, where level 1's door is.
		assertTrue("back where he was", Math.abs(mapX() - 20 * 24) < 30);
		assertEquals("level 1's door is used", 0, LevelMap.tiles[4][20]);
		assertEquals("level 1's ground", 100, LevelMap.tiles[5][1]);

		press(RIGHT_SOFT); // a new game from the quit dialog, for the door again
		press(key(Canvas.LEFT));
		press(LEFT_SOFT);
		toMenu();
		startLevel(1);
		place(450, 101);
		holdUntil(key(Canvas.RIGHT), () -> GameState.inBonusArea, 250);
		// Sets the timer to its 2000-frame limit rather than waiting it out.
		GameState.bonusTimer = 2000;
		frames(2);
		assertFalse(GameState.inBonusArea);
		assertTrue(Math.abs(mapX() - 20 * 24) < 30);
	}
}
