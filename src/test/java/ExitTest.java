/*
 * Picks 退出, one left step from 游戏 on the title menu, and checks that the game thread ends within
 * two seconds, the running flag clears and the emulator drops this MIDlet.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** 退出 destroys the MIDlet and stops the game loop. */
public class ExitTest extends GameDriver {

	@Test
	public void exitDestroysTheMidletAndStopsTheLoop() throws Exception {
		toMenu();
		Thread loop = (Thread) get(game, "gameThread");
		press(key(Canvas.LEFT));
		press(LEFT_SOFT);
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertFalse(GameState.running);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
