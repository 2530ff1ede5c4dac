/*
 * Loads the shared sprite sheets once, then models an enemy whose position is advanced by update
 * and whose animation is advanced by draw. update moves the enemy by dir inside a range around its
 * start point and reverses it at the bounds; kind 3 may also start a throw. draw renders the
 * current state and steps state to the next frame, so both methods share state and each draw call
 * advances the animation by one frame. The tens digit of state selects the sequence and the ones
 * digit the frame. setPosition keeps posX and the projectile relative to the scroll offset
 * whenever that offset changes.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy {
	public static Image rightSheet;
	public static Image moveSheet;
	private static Image enemy2Sheet;
	private static Image throwSheet;
	private static Image numberSheet;

	static {
		// A failed load only prints the trace, and every sheet after the failing one in this block
		// stays null.
		try {
			moveSheet = Image.createImage("/enemy1move.png");
			rightSheet = Image.createImage("/enemyright.png");
			enemy2Sheet = Image.createImage("/enemy2.png");
			throwSheet = Image.createImage("/enemy2Throw.png");
			numberSheet = Image.createImage("/number.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public int posX;
	public int posY;
	/**
	 * Either -1 or +1, the number of pixels moved per update along the patrol axis.
	 */
	private int dir;
	/**
	 * World coordinates of the patrol centre, compared against posX + baseX or posY + baseY.
	 */
	private int startX;
	private int startY;
	/**
	 * Scroll offset that posX is measured from, so posX + baseX is the world X.
	 */
	private int baseX;
	private int baseY;
	private int health;
	public int kind;
	private static final Random rng = new Random();
	/**
	 * Animation code: 4x walks left, 6x walks right, 7x pauses without moving, 5x, 9x and 10x are
	 * hit sequences, and 92 to 94 are a throw.
	 */
	public int state;
	public boolean alive;
	/**
	 * Counts repeat frames of states 51 and 101 up to 6.
	 */
	private int frame = 0;
	private int lastDir;
	/**
	 * A value of -1 means no projectile is in flight.
	 */
	int throwX = -1;
	int throwY = -1;
	public boolean throwing = false;
	/**
	 * Set during hit sequences so that update neither resets the walk state nor moves kind 1.
	 */
	public boolean busy = false;
	/**
	 * Static, so it is shared by all enemies; it is set when an enemy's health runs out in state
	 * 91.
	 */
	public static boolean bossDefeated = false;

	/**
	 * The stored position is relative to the scroll offset baseX. The offsetY argument is ignored,
	 * and baseY keeps its default of 0.
	 */
	public Enemy(int startX, int startY, int baseX, int offsetY, int health, int type) {
		this.startX = startX;
		this.startY = startY;
		this.baseX = baseX;
		alive = true;
		// For example, startX 240 with baseX 100 gives posX 140 on screen.
		posX = startX - baseX;
		posY = startY + 2;
		this.health = health;
		this.kind = type;
		// randomBelow(2) yields 0 or 1, which maps to -1 or +1.
		dir = randomBelow(2) * 2 - 1;
		// Kinds 0, 1 and 3 start on the first walk frame facing dir; any other kind keeps state 0,
		// which no case in draw matches.
		if (type == 0 || type == 3) {
			if (dir > 0)
				state = 60;
			else
				state = 40;
		}
		if (type == 1) {
			if (dir > 0)
				state = 60;
			else
				state = 40;
		}
	}

	// Non-negative random value in [0, bound).
	static final int randomBelow(int bound) {
		// Shifting left then unsigned right clears the sign bit, so the remainder is never
		// negative; a bound of 0 throws ArithmeticException.
		return (rng.nextInt() << 1 >>> 1) % bound;
	}

	/**
	 * Called once per tick before draw; the branches for kind 0, 1 and 3 are independent, and
	 * every kind then moves any projectile in flight.
	 */
	public static final void update(Enemy e) {
		if (e.kind == 0) {
			// A fresh random sign differing from lastDir ends a pause by returning to walk frame
			// 0, so a pause ends with about half chance per call.
			int k = randomBelow(2) * 2 - 1;
			if (k != e.lastDir && !e.busy) {
				if (e.dir > 0)
					e.state = 60;
				else
					e.state = 40;
			}
			// Tests the next world X: with startX 200, it reverses when the step would go below
			// 180 or above 220.
			if ((e.dir < 0 && e.posX + e.baseX + e.dir < e.startX - 20)
					|| (e.dir > 0 && e.posX + e.baseX + e.dir > e.startX + 20)) {
				e.dir = -e.dir;
				if (!e.busy)
					if (e.dir > 0) {
						// After turning, there is a half chance of pausing in state 70 instead of
						// walking.
						e.lastDir = randomBelow(2) * 2 - 1;
						if (e.lastDir > 0)
							e.state = 60;
						else
							e.state = 70;
					} else {
						e.lastDir = randomBelow(2) * 2 - 1;
						if (e.lastDir > 0)
							e.state = 40;
						else
							e.state = 70;
					}
			}
			if (e.state / 10 != 7) {
				e.posX += e.dir;
			}
		}
		// Vertical patrol, using the same ±20 range on Y.
		if (e.kind == 1) {
			if ((e.dir < 0 && e.posY + e.baseY + e.dir < e.startY - 20)
					|| (e.dir > 0 && e.posY + e.baseY + e.dir > e.startY + 20)) {
				e.dir = -e.dir;
				if (!e.busy)
					if (e.dir > 0)
						e.state = 60;
					else
						e.state = 40;
			}
			if (!e.busy) {
				e.posY += e.dir;
			}
		}
		if (e.kind == 3) {
			// The left limit grows with the level number; at level 2 it is startX - 63. The right
			// limit is startX + 40, and the enemy also turns when its right edge (+28) would pass
			// the last map pixel, cols * 24 - 1.
			if ((e.dir < 0 && e.posX + e.baseX + e.dir < e.startX - (43 + GameState.levelNumber * 10)) || (e.dir > 0 && e.posX + e.baseX + e.dir > e.startX + 40)
					|| (e.posX + e.baseX + e.dir + 28 > LevelMap.cols * 24 - 1)) {
				e.dir = -e.dir;
				// Does not interrupt a 9x hit or throw sequence.
				if (e.state / 10 != 9)
					if (e.dir > 0)
						e.state = 60;
					else
						e.state = 40;
			}
			// Roughly a 1 in 8 chance per update to start a throw, only when no projectile is out
			// and hitCooldown is 0.
			if (!e.throwing && e.state / 10 != 9 && randomBelow(8) == 1 && !e.busy && LevelMap.hitCooldown == 0) {
				e.state = 92;
			}
			if (e.state / 10 != 9) {
				e.posX += e.dir;
			}
		}
		// The projectile rises 4 pixels per update, 1 here and 3 below, after the tile check.
		if (e.throwing) {
			e.throwY--;
			if (e.throwY >= 0) {
				// Checks the tiles under both the left and right edge of the 24-pixel projectile;
				// a tile value in the hundreds band equal to 1 stops it. The column index wraps
				// modulo cols.
				if (LevelMap.tiles[e.throwY / 24][(e.throwX + e.baseX) / 24 % LevelMap.cols] / 100 == 1
						|| LevelMap.tiles[e.throwY / 24][(e.throwX + e.baseX + 23) / 24
								% LevelMap.cols] / 100 == 1) {
					e.throwX = -1;
					e.throwY = -1;
					e.throwing = false;
					return;
				}
				e.throwY -= 3;
				e.throwing = true;
			} else {
				// Once it moves above row 0 it is cleared.
				e.throwX = -1;
				e.throwY = -1;
				e.throwing = false;
			}
		}
	}

	/**
	 * Applies only the change in scroll since the last call: baseX going from 100 to 120 moves
	 * posX from 140 to 120.
	 */
	public final void setPosition(int offsetX, int offsetY) {
		posX -= (offsetX - baseX);
		posY -= (offsetY - baseY);
		if (throwX != -1) {
			throwX -= (offsetX - baseX);
			throwY -= (offsetY - baseY);
		}
		baseX = offsetX;
	}

	/**
	 * Draws nothing once alive is false; most cases shift the position by a pixel or two for one
	 * frame and restore it, so the drawing does not change the stored position.
	 */
	public static final void draw(Graphics g, Enemy e) {

		if (e.alive) {
			switch (e.state) {
			case 40:
				if (e.kind == 0) {
					BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 0, 68, 24, 24, false);
				} else {
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 0, 0, 24, 24, false);
				}
				e.state = 41;
				break;
			case 41:
				if (e.kind == 0) {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 0, 0, 22, 23, false);
					--e.posX;
					++e.posY;
				} else {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 25, 1, 22, 23, false);
					--e.posX;
					++e.posY;
				}
				e.state = 42;
				break;
			case 42:
				if (e.kind == 0) {
					BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 0, 68, 24, 24, false);
				} else {
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 0, 0, 24, 24, false);
				}
				e.state = 43;
				break;
			case 43:
				if (e.kind == 0) {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 24, 86, 23, 23, false);
					--e.posX;
					++e.posY;
				} else {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 49, 1, 23, 23, false);
					--e.posX;
					++e.posY;
				}
				e.state = 40;
				break;
			case 50:
				e.posY -= 3;
				BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 24, 58, 24, 28, false);
				e.posY += 3;
				BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 0, 14, 17, 13, false);
				e.busy = true;
				e.posY += 3;
				// Lifts the player by the free space found, up to 25 pixels; if less than 25 was
				// free, it pushes the player 5 pixels away from the enemy horizontally.
				int free = BoomMonkey.scanUp(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 25);
				BoomMonkey.posY -= free;
				if (free < 25) {
					if (e.posX < BoomMonkey.posX) {
						BoomMonkey.posX += BoomMonkey.scanRight(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 5);
					} else {
						BoomMonkey.posX += BoomMonkey.scanLeft(e.baseX, BoomMonkey.posX, BoomMonkey.posY, -5);
					}
				}
				e.state = 51;
				break;
			case 51:
				e.posY -= 3;
				BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 24, 58, 24, 28, false);
				e.posY += 3;
				BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 18, 16, 14, 10, false);
				e.busy = true;
				e.posY += 3;
				// Holds state 51 until frame reaches 6.
				if (e.frame < 6) {
					++e.frame;
					e.state = 51;
				} else {
					e.state = 52;
				}
				break;
			case 52:
				e.posY -= 3;
				BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 24, 58, 24, 28, false);
				e.posY += 3;
				BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 33, 17, 15, 10, false);
				if (BoomMonkey.scanUp(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 19) < 19) {
					if (e.posX < BoomMonkey.posX) {
						BoomMonkey.posX += BoomMonkey.scanRight(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 5);
					} else {
						BoomMonkey.posX += BoomMonkey.scanLeft(e.baseX, BoomMonkey.posX, BoomMonkey.posY, -5);
					}
				}
				// Each pass costs 10 health, so an enemy with 20 health survives one pass and dies
				// on the second.
				e.health -= 10;
				e.posY += 3;
				// After a stomp with health remaining, busy is cleared and the walk state for dir
				// follows.
				if (e.health <= 0) {
					e.alive = false;
					break;
				}
				e.busy = false;
				if (e.dir > 0)
					e.state = 60;
				else
					e.state = 40;
				break;
			case 60:
				if (e.kind == 0) {
					BoomMonkey.drawSprite(g, rightSheet, e.posX, e.posY, 72, 0, 24, 24, true);
				} else {
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 0, 24, 24, 24, true);
				}
				e.state = 61;
				break;
			case 61:
				if (e.kind == 0) {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, rightSheet, e.posX, e.posY, 97, 1, 20, 23, true);
					--e.posX;
					++e.posY;
				} else {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 25, 25, 22, 23, true);
					--e.posX;
					++e.posY;
				}
				e.state = 62;
				break;
			case 62:
				if (e.kind == 0) {
					BoomMonkey.drawSprite(g, rightSheet, e.posX, e.posY, 72, 0, 24, 24, true);
				} else {
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 0, 24, 24, 24, true);
				}
				e.state = 63;
				break;
			case 63:
				if (e.kind == 0) {
					++e.posX;
					--e.posY;
					BoomMonkey.drawSprite(g, rightSheet, e.posX, e.posY, 120, 1, 23, 23, true);
					--e.posX;
					++e.posY;
				} else {
					--e.posY;
					BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 48, 25, 23, 23, true);
					++e.posY;
				}
				e.state = 60;
				break;
			case 70:
				BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 0, 116, 24, 24, false);
				e.state = 71;
				break;
			case 71:
				++e.posX;
				BoomMonkey.drawSprite(g, moveSheet, e.posX, e.posY, 24, 109, 23, 24, false);
				--e.posX;
				e.state = 70;
				break;
			case 90:
				--e.posY;
				BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 0, 49, 23, 23, false);
				++e.posY;
				e.busy = true;
				// Pushes the player up to 25 pixels up and 15 pixels away from the enemy.
				BoomMonkey.posY -= BoomMonkey.scanUp(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 25);
				if (e.posX < BoomMonkey.posX) {
					BoomMonkey.posX += BoomMonkey.scanRight(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 15);
				} else {
					BoomMonkey.posX += BoomMonkey.scanLeft(e.baseX, BoomMonkey.posX, BoomMonkey.posY, -15);
				}
				e.state = 91;
				break;
			case 91:
				BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 24, 48, 23, 24, false);
				e.busy = true;
				// A kind 3 enemy with 30 health dies on the third hit; the kill scores 500 before
				// level 4 and 1000 from then on, and each survived hit scores 20.
				e.health -= 10;
				if (e.health <= 0) {
					if (GameState.levelNumber < 4)
						GameState.scorePoints += 500;
					else
						GameState.scorePoints += 1000;
					bossDefeated = true;
					e.state = 100;

				} else {
					GameState.scorePoints += 20;
					e.busy = false;
					if (e.dir < 0)
						e.state = 40;
					else
						e.state = 60;
				}
				break;
			case 92:
				e.posX += 2;
				e.posY += 2;
				BoomMonkey.drawSprite(g, throwSheet, e.posX, e.posY, 3, 3, 20, 27, false);
				e.posX -= 2;
				e.posY -= 2;
				e.state = 93;
				break;
			case 93:
				++e.posX;
				e.posY += 10;
				BoomMonkey.drawSprite(g, throwSheet, e.posX, e.posY, 30, 0, 25, 26, false);
				--e.posX;
				e.posY -= 10;
				// The projectile starts at the enemy's screen position, and update then moves it
				// upward.
				e.throwX = e.posX;
				e.throwY = e.posY;
				e.throwing = true;
				e.state = 94;
				break;
			case 94:
				BoomMonkey.drawSprite(g, throwSheet, e.posX, e.posY, 48, 25, 28, 24, false);
				if (e.dir > 0)
					e.state = 60;
				else
					e.state = 40;
				break;
			// Defeat sequence that ends with alive set to false, after which the enemy is no
			// longer drawn.
			case 100:
				++e.posX;
				e.posY -= 2;
				BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 49, 48, 23, 24, false);
				--e.posX;
				e.posY += 2;
				e.busy = true;
				BoomMonkey.posY -= BoomMonkey.scanUp(e.baseX, BoomMonkey.posX, BoomMonkey.posY, 19);
				e.state = 101;
				break;
			case 101:
				++e.posX;
				e.posY -= 2;
				BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 49, 48, 23, 24, false);
				--e.posX;
				e.posY += 2;
				e.busy = true;
				if (e.frame < 6) {
					++e.frame;
					e.state = 101;
				} else {
					e.state = 102;
				}
				break;
			case 102:
				++e.posX;
				e.posY -= 2;
				BoomMonkey.drawSprite(g, enemy2Sheet, e.posX, e.posY, 49, 48, 23, 24, false);
				--e.posX;
				e.posY += 2;
				e.alive = false;
				break;
			}
			// While hitCooldown counts, a kind 3 enemy shows one of three overlay frames chosen by
			// hitCooldown % 3.
			if (LevelMap.hitCooldown != 0 && e.kind == 3) {
				switch (LevelMap.hitCooldown % 3) {
				case 0:
					BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 0, 14, 17, 13, false);
					break;
				case 1:
					BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 18, 16, 14, 10, false);
					break;
				case 2:
					BoomMonkey.drawSprite(g, numberSheet, e.posX, e.posY, 33, 17, 15, 10, false);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Uses the screen coordinates that setPosition keeps shifted along with posX.
	 */
	public final void drawProjectile(Graphics g) {
		if (throwX != -1) {
			BoomMonkey.drawSprite(g, LevelMap.tilesImage2, throwX, throwY, 48, 24, 24, 24,
					false);
		}
	}

	/**
	 * Treats both points as 24-pixel boxes and requires each axis gap to be under 18: x1 0 with x2
	 * 17 overlaps, x2 18 does not.
	 */
	public static final boolean overlapsNear(int x1, int y1, int x2, int y2) {
		return x2 < x1 + 24 - 6 && x1 < x2 + 24 - 6 && y2 < y1 + 24 - 6 && y1 < y2 + 24 - 6;
	}

	/**
	 * Same test with a gap under 14.
	 */
	public static final boolean overlapsCore(int x1, int y1, int x2, int y2) {
		return x2 < x1 + 24 - 10 && x1 < x2 + 24 - 10 && y2 < y1 + 24 - 10 && y1 < y2 + 24 - 10;
	}

	/**
	 * Asymmetric version: x2 may lead x1 by up to 16 pixels, but x1 may lead x2 by only 13, and
	 * the same holds for Y.
	 */
	public static final boolean overlapsSide(int x1, int y1, int x2, int y2) {
		return x2 < x1 + 24 - 7 && x1 < x2 + 24 - 10 && y2 < y1 + 24 - 7 && y1 < y2 + 24 - 10;
	}
}
