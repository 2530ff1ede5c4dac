import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** After a qualifying game over the form stores the level; 保存 ranks the score, 退出 does not. */
public class NameEntryTest extends GameDriver {

	@Test
	public void saveRanksTheScoreAndExitLeavesTheTable() throws Exception {
		toMenu();
		startLevel(1);
		GameState.levelNumber = 2; // reached level 2
		Form form = gameOver(2500);
		assertEquals("你的名字:", form.getTitle());
		TextField name = (TextField) form.get(1);
		assertEquals("玩家", name.getString());
		assertEquals("level reached, stored as the form opens", 2, new HighScores().getScoreAt(11));
		midlet.pauseApp(); // paused and resumed by the platform, the form stays
		midlet.startApp();
		assertSame(form, Display.getDisplay(midlet).getCurrent());
		name.setString("Tester");
		// Saves as the platform would, through commandAction with the form.
		midlet.commandAction((Command) get(midlet, "saveCommand"), form);
		assertEquals(1, GameState.screenState);
		HighScores table = new HighScores();
		assertEquals("Tester", table.getNameAt(10));
		assertEquals(2500, table.getScoreAt(10));

		takeCanvas(); // the new canvas, at the menu
		startLevel(1);
		// 3000 would outrank 2500, so the unchanged table proves exit does not rank it.
		form = gameOver(3000);
		midlet.commandAction((Command) get(midlet, "exitCommand"), form);
		assertEquals(1, GameState.screenState);
		table = new HighScores();
		assertEquals("Tester", table.getNameAt(10));
		assertEquals(2500, table.getScoreAt(10));
		// The lowest default is still 200: no entry was dropped.
		assertEquals(200, table.getScoreAt(1));
	}

	/** Loses the last life with this score and waits for the name form. */
	static Form gameOver(int score) throws Exception {
		GameState.scorePoints = score;
		BoomMonkey.lives = 1;
		place(581, 101); // over a gap
		// Waits until a Form with items is current; the empty Form set by takeCanvas does not
		// count.
		for (int i = 0; i < 150 && !(Display.getDisplay(midlet).getCurrent() instanceof Form
				&& ((Form) Display.getDisplay(midlet).getCurrent()).size() > 0); i++) {
			frame();
		}
		return (Form) Display.getDisplay(midlet).getCurrent();
	}
}
