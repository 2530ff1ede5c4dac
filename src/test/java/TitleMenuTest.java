import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Left and right cycle the five items; left soft selects, right soft goes back. */
public class TitleMenuTest extends GameDriver {

	@Test
	public void leftAndRightCycleTheItemsAndSoftKeysSelectAndGoBack() throws Exception {
		toMenu();
		hold(key(Canvas.LEFT), 3); // a held key, before any game, steps once
		// The held left stepped once, to 退出, so right brings back 游戏.
		press(key(Canvas.RIGHT));
		String[] items = {"游戏", "帮助", "分数", "制作", "退出", "游戏"};
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], get(game, "menuString"));
			press(key(Canvas.RIGHT));
		}
		press(key(Canvas.LEFT));
		press(key(Canvas.LEFT));
		assertEquals("退出", get(game, "menuString"));
		press(key(Canvas.RIGHT));
		// Right from 退出 to 游戏, then left soft opens the level pick.
		press(LEFT_SOFT);
		assertEquals("第1关", get(game, "menuString"));
		// Right soft goes back from the pick.
		press(RIGHT_SOFT);
		assertEquals("游戏", get(game, "menuString"));
		assertEquals(1, GameState.screenState);
	}
}
