/*
 * Seeds the record store through a separate HighScores, then opens 分数, two rights from 游戏, and
 * reads the table the canvas holds, so the screen must show what was stored and not only the
 * defaults.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** 分数 shows the ten entries of the record store, paged with up and down. */
public class ScoreScreenTest extends GameDriver {

	@Test
	public void showsTheStoredTableOverTheDefaults() throws Exception {
		HighScores earlier = new HighScores(); // an earlier run's name entry: it reads, then submits
		earlier.getScoreAt(11);
		earlier.submitScore(5000, "Ann");
		toMenu();
		press(key(Canvas.RIGHT));
		press(key(Canvas.RIGHT));
		press(LEFT_SOFT);
		HighScores shown = (HighScores) get(game, "hScores");
		assertEquals("Ann", shown.getNameAt(10));
		assertEquals(5000, shown.getScoreAt(10));
		assertEquals("大玩家1", shown.getNameAt(9));
		assertEquals(1000, shown.getScoreAt(9));
		assertEquals("大玩家9", shown.getNameAt(1));
		assertEquals(200, shown.getScoreAt(1));
		// Eleven records: the ten table entries plus record 11, which holds the last level
		// reached.
		assertEquals(11, RecordStore.openRecordStore("HighScores1", false).getNumRecords());

		// Three down presses from page 1 stop at page 3.
		for (int page = 2; page <= 4; page++) {
			press(key(Canvas.DOWN));
			assertEquals(Math.min(page, 3), get(game, "pageIndex"));
		}
		press(key(Canvas.UP));
		assertEquals(2, get(game, "pageIndex"));
		press(RIGHT_SOFT);
		assertEquals("分数", get(game, "menuString"));
	}
}
