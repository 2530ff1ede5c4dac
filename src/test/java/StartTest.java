import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Splash with its three images, the intro, and the left soft key skipping to the menu. */
public class StartTest extends GameDriver {

	@Test
	public void splashShowsItsImagesThenIntroUntilLeftSoftSkipsToMenu() throws Exception {
		// 9 is the splash state the game starts in.
		assertEquals(9, GameState.screenState);
		frame();
		assertEquals(0x2040c0, rgb(88, 100)); // cmcc.png
		assertEquals(0x4060e0, rgb(88, 140)); // cmcc2.png below it
		frames(20);
		assertEquals(0x20a0a0, rgb(88, 104)); // SP.png
		frames(20);
		assertEquals(0x40e0e0, rgb(88, 104)); // Jofun.png
		// 60 frames in all from the first splash frame to the intro, state 0.
		frames(19);
		assertEquals(0, GameState.screenState);
		frames(5);
		press(key(Canvas.FIRE));
		assertEquals("only the left soft key skips the intro", 0, GameState.screenState);
		press(LEFT_SOFT);
		assertEquals(1, GameState.screenState);
		assertEquals("游戏", get(game, "menuString"));
	}
}
