import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The boss's rule: a hit it survives is +20; the last hit is +500 before level 4, +1000 from it, and ends the level. */
public class BossHitTest extends GameDriver {

	@Test
	public void hitsScoreAndTheLastOnePaysByLevel() throws Exception {
		for (int level = 1; level <= 4; level++) {
			// Level and score are reset each round, so the totals are exactly 20, then 520 or
			// 1020.
			GameState.levelNumber = level;
			GameState.scorePoints = 0;
			Enemy.bossDefeated = false;
			Enemy boss = new Enemy(0, 0, 0, 0, 20, 3);
			// Setting state 91 before each draw is what lands a hit.
			boss.state = 91;
			Enemy.draw(screen.getGraphics(), boss);
			assertEquals(20, GameState.scorePoints);
			assertFalse(Enemy.bossDefeated);
			boss.state = 91;
			Enemy.draw(screen.getGraphics(), boss);
			assertEquals(level < 4 ? 520 : 1020, GameState.scorePoints);
			assertTrue(Enemy.bossDefeated);
		}
	}
}
