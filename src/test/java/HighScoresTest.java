import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ranking rule the score screen and name entry rest on. */
public class HighScoresTest extends GameDriver {

	@Test
	public void aScoreBelowTheLowestIsRefusedAndAHigherOneIsRankedDroppingTheLowest() throws Exception {
		HighScores table = new HighScores();
		table.submitScore(450, "mid"); // the first call on an empty store
		assertEquals(200, table.getScoreAt(1));
		// 50 is under the lowest entry, 200, and is refused.
		table.submitScore(50, "low");
		// Entry 1 is the lowest and entry 10 the highest.
		assertEquals("大玩家9", table.getNameAt(1));
		assertEquals(200, table.getScoreAt(1));
		assertEquals(400, table.getScoreAt(3));
		assertEquals("mid", table.getNameAt(4));
		assertEquals(500, table.getScoreAt(5));
		table.submitScore(2000, "top");
		assertEquals("top", table.getNameAt(10));
		assertEquals(1000, table.getScoreAt(9));

		// A new instance reads the store back: top's entry dropped 200, so mid moves down to 3.
		HighScores reread = new HighScores();
		assertEquals("top", reread.getNameAt(10));
		assertEquals("mid", reread.getNameAt(3));
		assertEquals(300, reread.getScoreAt(1));
	}
}
