import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Walk, jump, hang from and move along a bar, climb a vine; the view scrolls; the HUD shows. */
public class PlayTest extends GameDriver {

	@Test
	public void walkJumpBarVineScrollAndHud() throws Exception {
		toMenu();
		startLevel(1);
		// 101 is the standing y on level 1's ground; the landing check below compares against it.
		assertEquals("standing on the ground", 101, BoomMonkey.posY);
		assertEquals("hearts", 0xf08080, rgb(50, 175));
		assertEquals("score digits", 0xf0e040, rgb(120, 15));
		assertEquals("banana icon", 0xe0b000, rgb(5, 12));

		hold(key(Canvas.RIGHT), 60);
		assertTrue("walked and scrolled", mapX() > 110 && GameState.scrollX > 0);

		press(key(Canvas.FIRE));
		int top = BoomMonkey.posY;
		// Tracks the top of the jump, the smallest y.
		for (int i = 0; i < 15; i++) {
			frame();
			top = Math.min(top, BoomMonkey.posY);
		}
		assertTrue("jumped", top < 60);
		assertEquals("landed", 101, BoomMonkey.posY);

		place(515, 101); // under the bar run of row 2
		press(key(Canvas.FIRE));
		frames(6);
		assertEquals("hanging from the bar", 48, BoomMonkey.posY);
		assertTrue(BoomMonkey.hanging);
		int x = mapX();
		// Eight frames held must carry the player over 15 px along the bar.
		hold(key(Canvas.RIGHT), 8);
		assertTrue("moved along the bar", mapX() > x + 15);
		assertEquals(48, BoomMonkey.posY);
		// Down lets go of the bar.
		press(key(Canvas.DOWN));
		frames(5);
		assertTrue("let go", BoomMonkey.posY > 55);

		place(800, 101); // at the foot of the vine
		// Two frames for the vine to catch the player.
		frames(2);
		assertTrue("holding the vine", BoomMonkey.climbing);
		hold(key(Canvas.UP), 10);
		assertTrue("climbed", BoomMonkey.posY < 90);
	}
}
