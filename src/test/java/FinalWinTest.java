import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Beating level 4's boss runs the ball transition over the five figures, then name entry. */
public class FinalWinTest extends GameDriver {

	@Test
	public void level4BossLeadsToTheBallTransitionAndNameEntry() throws Exception {
		// Record 11 holds the level reached; 4 unlocks level 4 in the pick.
		new HighScores().saveLastScore(4);
		toMenu();
		startLevel(4);
		assertEquals(4, GameState.levelNumber);
		place(1190, 101); // past level 4's last gap
		holdUntil(key(Canvas.RIGHT), () -> GameState.endState == 2, 80); // the boss scrolls in
		// Two presses pass the boss's two speech boxes.
		press(key(Canvas.FIRE));
		press(key(Canvas.FIRE));
		stompBoss(5);
		// Five hits: four survived at 20 each, then the last at 1000 on level 4.
		assertEquals(4 * 20 + 1000, GameState.scorePoints);
		assertEquals(5, GameState.screenState);
		for (int i = 0; i < 120 && GameState.screenState == 5; i++) {
			frame();
		}
		for (String figure : new String[] {"aStanding", "bStanding", "cStanding", "dStanding", "eStanding"}) {
			assertFalse(figure, (Boolean) get(game, figure));
		}
		assertEquals("你的名字:", Display.getDisplay(midlet).getCurrent().getTitle());
	}
}
