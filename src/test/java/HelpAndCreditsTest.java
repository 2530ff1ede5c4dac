/*
 * Steps right through the title menu to 帮助, then to 制作, opens each and presses down four times,
 * hashing the top 176 × 176 pixels before each press, then checks the page count, the page index
 * after one up press, and the return.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** 帮助 and 制作 each show three pages, paged with up and down; right soft returns. */
public class HelpAndCreditsTest extends GameDriver {

	@Test
	public void helpAndCreditsPageThroughThreePagesAndReturn() throws Exception {
		toMenu();
		for (String item : new String[] {"帮助", "制作"}) {
			while (!item.equals(get(game, "menuString"))) {
				press(key(Canvas.RIGHT));
			}
			press(LEFT_SOFT);
			Set<Integer> pages = new HashSet<Integer>();
			// Four samples but three distinct hashes: the third down press leaves the last page
			// showing, so paging stops at the end instead of wrapping.
			for (int i = 0; i < 4; i++) {
				pages.add(Arrays.hashCode(pixels()));
				press(key(Canvas.DOWN));
			}
			assertEquals(item + " has three different pages", 3, pages.size());
			press(key(Canvas.UP));
			assertEquals(2, get(game, "pageIndex"));
			press(RIGHT_SOFT);
			assertFalse((Boolean) get(game, "inHelpScreen"));
			assertEquals(item, get(game, "menuString"));
		}
	}

	static int[] pixels() {
		int[] p = new int[176 * 176];
		screen.getRGB(p, 0, 176, 0, 0, 176, 176);
		return p;
	}
}
