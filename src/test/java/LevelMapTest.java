import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules the levels rest on: decoding the level files and overlaying sprites on terrain
 * (test level /009), and a banana or ledge paying out only once.
 */
public class LevelMapTest extends GameDriver {

	@Test
	public void decodesTerrainAndSpritesAndOverlaysOnlyBananasAndShots() throws Exception {
		new LevelMap().loadLevel(9);
		assertArrayEquals(new byte[] {100, 101, 102, 103, 40, 4, 1, 2, 3, 5, 10, 20, 30, 0}, row(0, 14));
		// banana on a bar, shot on a vine; a banana on a block and a walker on a bar clear the cell
		assertArrayEquals(new byte[] {11, 34, 0, 0}, row(1, 4));
		assertArrayEquals(new byte[] {121, 122, 123, 124, 20, 30}, row(2, 6));
	}

	@Test
	public void aBananaOrLedgeIsTakenOnce() throws Exception {
		LevelMap map = new LevelMap();
		map.loadLevel(9);
		GameState.scorePoints = GameState.bananaCount = 0;
		map.onTileHit(0, 0, 10);
		map.onTileHit(0, 0, 10);
		assertEquals(10, GameState.scorePoints);
		// A taken banana clears its cell, so the second hit pays nothing.
		assertEquals(0, LevelMap.tiles[0][10]);
		map.onTileHit(0, 1, 0);
		assertEquals("the bar stays under the banana", 1, LevelMap.tiles[1][0]);
		BoomMonkey.falling = true; // dropping onto the ledge
		// Hit twice: the ledge, now 103, pays only the first time.
		map.onTileHit(0, 0, 4);
		map.onTileHit(0, 0, 4);
		assertEquals(103, LevelMap.tiles[0][4]);
		// Totals after the banana, the banana on the bar and two hits on the ledge; the repeated
		// hits add nothing.
		assertEquals(30, GameState.scorePoints);
		assertEquals(3, GameState.bananaCount);
	}

	static byte[] row(int row, int n) {
		// The first n cells of a row of the loaded map.
		byte[] r = new byte[n];
		System.arraycopy(LevelMap.tiles[row], 0, r, 0, n);
		return r;
	}
}
