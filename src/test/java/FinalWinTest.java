import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;

/** Job 10: beating level 4's boss runs the ball transition over the five figures, then name entry. */
public class FinalWinTest extends GameDriver {

	@Test
	public void level4BossLeadsToTheBallTransitionAndNameEntry() throws Exception {
		new HighScores().saveLastScore(4);
		toMenu();
		startLevel(4);
		assertEquals(4, GameState.levelNumber);
		place(1190, 101); // past level 4's last gap
		int k = key(Canvas.RIGHT);
		game.keyPressed(k);
		for (int i = 0; i < 80 && GameState.endState != 2; i++) {
			game.keyRepeated(k);
			frame();
		}
		game.keyReleased(k);
		press(key(Canvas.FIRE));
		press(key(Canvas.FIRE));
		Enemy boss = enemy(3);
		for (int hit = 0; hit < 5 && GameState.screenState == 2; hit++) {
			for (int i = 0; i < 100 && (LevelMap.hitCooldown != 0 || boss.throwing); i++) {
				frame();
			}
			BoomMonkey.posX = boss.posX;
			BoomMonkey.posY = boss.posY - 15;
			frames(3);
			BoomMonkey.posX = 0;
		}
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
