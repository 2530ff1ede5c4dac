import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A walker landed on from the air is stomped; one touched on the ground costs a life; a shot scores. */
public class EnemyTest extends GameDriver {

	@Test
	public void stompHurtAndShot() throws Exception {
		toMenu();
		startLevel(1);
		place(150, 101);
		frames(2);
		int score = GameState.scorePoints;
		Enemy walker = enemy(0);
		BoomMonkey.posX = walker.posX;
		// 30 px above the walker, so the player comes down onto it from the air.
		BoomMonkey.posY = walker.posY - 30;
		for (int i = 0; i < 10 && !walker.busy; i++) {
			frame();
		}
		assertEquals("stomp", score + 20, GameState.scorePoints);
		// The stomped walker is only removed after these frames.
		frames(45);
		assertFalse(walker.alive);

		place(640, 101);
		frames(2);
		Enemy second = enemy(0);
		BoomMonkey.posX = second.posX;
		frame();
		assertEquals(2, BoomMonkey.lives);
		assertEquals(4, GameState.screenState);

		// Waits out the life-loss screen and the hit cooldown before placing again.
		for (int i = 0; i < 200 && (GameState.screenState != 2 || LevelMap.hitCooldown != 0); i++) {
			frame();
		}
		place(1040, 72); // touches the shot tile of row 3, column 44
		frame();
		assertEquals(0, LevelMap.tiles[3][44]);
		BoomMonkey.posX = 40;
		BoomMonkey.posY = 101;
		Enemy third = enemy(0);
		// Screen x of column 44, the column of the shot tile.
		third.posX = 44 * 24 + 2 - GameState.scrollX;
		frames(10);
		// The shot adds 10 on top of the stomp's 20.
		assertEquals("shot", score + 30, GameState.scorePoints);
		assertTrue(third.busy || !third.alive);
	}
}
