import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Each banana is +10 points and +1 banana; 100 bananas blink, then become one more life. */
public class BananaTest extends GameDriver {

	@Test
	public void bananasScoreAndAHundredMakeALife() throws Exception {
		toMenu();
		startLevel(1);
		// 96 plus the four bananas ahead makes exactly 100, the count that turns into a life.
		GameState.bananaCount = 96;
		holdUntil(key(Canvas.RIGHT), () -> LevelMap.tiles[4][8] == 0, 150); // over the four bananas
		assertEquals("four bananas", 40, GameState.scorePoints);
		assertEquals(100, GameState.bananaCount);
		assertEquals(3, BoomMonkey.lives);
		// Enough frames for the blink to end and the extra life to be added.
		frames(22);
		assertEquals(4, BoomMonkey.lives);
		assertEquals(0, GameState.bananaCount);
	}
}
