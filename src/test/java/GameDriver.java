import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in-process under MicroEmulator's Headless host and plays the device: the
 * canvas is kept off the emulator's screen so that only this class paints it, one frame at a time,
 * while the game's own thread runs its loop between frames. Each test class gets a fresh JVM.
 */
public abstract class GameDriver {
	static BoomTest midlet;
	static GameState game;
	static Image screen;
	/**
	 * The key codes the game reads as the left and right soft keys.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The system class loader makes the statics read by the tests the game's own; 176 by 208
		// is the screen size.
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "176", "208", "BoomTest"});
		// Polls for up to 5 s (500 times 10 ms) until the emulator has started the MIDlet.
		for (int i = 0; i < 500 && (midlet = (BoomTest) MIDletBridge.getCurrentMIDlet()) == null; i++) {
			Thread.sleep(10);
		}
		// Off-screen image the size of the device; every frame is painted here and read back by
		// rgb.
		screen = Image.createImage(176, 208);
		takeCanvas();
	}

	/** Hides the MIDlet's current canvas from the emulator so that only the test paints it. */
	static void takeCanvas() throws Exception {
		for (int i = 0; i < 500 && midlet.gameCanvas == null; i++) {
			Thread.sleep(10);
		}
		game = midlet.gameCanvas;
		Display.getDisplay(midlet).setCurrent(new Form(""));
	}

	/** One frame: paint on a fresh Graphics, as the device does, then let the game loop run its checks. */
	static void frame() throws Exception {
		game.paint(screen.getGraphics());
		Field painted = GameState.class.getDeclaredField("painted");
		painted.setAccessible(true);
		// Waits up to about 1 s (500 times 2 ms) for the loop to clear painted, stopping at once
		// if the loop has ended.
		for (int i = 0; i < 500 && painted.getBoolean(null) && GameState.running; i++) {
			Thread.sleep(2);
		}
	}

	static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	static void press(int keyCode) throws Exception {
		game.keyPressed(keyCode);
		game.keyReleased(keyCode);
		frame();
	}

	/** Holds a key for n frames, with the repeats a held key sends. */
	static void hold(int keyCode, int n) throws Exception {
		game.keyPressed(keyCode);
		for (int i = 0; i < n; i++) {
			game.keyRepeated(keyCode);
			frame();
		}
		game.keyReleased(keyCode);
	}

	/** Holds a key, with its repeats, until done or for at most n frames. */
	static void holdUntil(int keyCode, BooleanSupplier done, int n) throws Exception {
		game.keyPressed(keyCode);
		for (int i = 0; i < n && !done.getAsBoolean(); i++) {
			game.keyRepeated(keyCode);
			frame();
		}
		game.keyReleased(keyCode);
	}

	/** Drops the player onto the boss once a hit, each time the hit cooldown is over and no shot is up. */
	static void stompBoss(int hits) throws Exception {
		Enemy boss = enemy(3);
		for (int hit = 0; hit < hits && GameState.screenState == 2; hit++) {
			// Up to 100 frames for the cooldown to end and the boss to stop throwing.
			for (int i = 0; i < 100 && (LevelMap.hitCooldown != 0 || boss.throwing); i++) {
				frame();
			}
			BoomMonkey.posX = boss.posX;
			// 15 px above the boss, so the following frames bring the player down onto it.
			BoomMonkey.posY = boss.posY - 15;
			frames(3);
			BoomMonkey.posX = 0; // out of the boss's reach until the next hit
		}
	}

	static int key(int gameAction) {
		return game.getKeyCode(gameAction);
	}

	static Object get(Object owner, String name) throws Exception {
		// The owner is either a Class, for a static field, or an instance.
		Class c = owner instanceof Class ? (Class) owner : owner.getClass();
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	static int rgb(int x, int y) {
		int[] p = new int[1];
		screen.getRGB(p, 0, 1, x, y, 1, 1);
		// Drops the alpha byte, so colours compare as 0xRRGGBB.
		return p[0] & 0xffffff;
	}

	/** From the splash, skips the intro to the title menu. */
	static void toMenu() throws Exception {
		frames(2);
		press(LEFT_SOFT);
	}

	/** From the title menu: 游戏, then the level pick, then lets the player land. */
	static void startLevel(int level) throws Exception {
		press(LEFT_SOFT);
		for (int i = 1; i < level; i++) {
			press(key(Canvas.RIGHT));
		}
		press(LEFT_SOFT);
		frames(35);
	}

	/** Puts the player at a map x and y, with the view 60 px to its left. */
	static void place(int x, int y) throws Exception {
		// Waits up to 300 frames for screen state 2, play.
		for (int i = 0; i < 300 && GameState.screenState != 2; i++) {
			frame();
		}
		// maxScrollX moves with scrollX. For x 300 this gives scrollX 240 and posX 60; any x under
		// 60 gives scrollX 0 and posX x.
		GameState.scrollX = GameState.maxScrollX = Math.max(0, x - 60);
		BoomMonkey.posX = x - GameState.scrollX;
		BoomMonkey.posY = y;
	}

	static int mapX() {
		// posX is relative to the view, so the map x is the scroll plus posX.
		return GameState.scrollX + BoomMonkey.posX;
	}

	static LevelMap world() throws Exception {
		return (LevelMap) get(game, "world");
	}

	/** The live enemy of a kind (0 walker, 3 boss) that came into view last, or null. */
	static Enemy enemy(int kind) throws Exception {
		Vector v = (Vector) get(world(), "entities");
		// Searches from the end, so the most recently added match wins.
		for (int i = v.size() - 1; i >= 0; i--) {
			Enemy e = (Enemy) v.elementAt(i);
			if (e.kind == kind && e.alive) {
				return e;
			}
		}
		return null;
	}
}
