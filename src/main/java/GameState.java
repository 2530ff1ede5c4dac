/*
 * Runs the game's full-screen canvas. A thread started in startThread loops over run(). Each pass
 * it calls repaint(), waits until paint() sets the volatile painted flag, checks the game-over and
 * boss-defeated flags to pick the next screen, then sleeps to hold a frame period of frameDelay
 * ms. paint() branches on the static screenState: splash (9), then intro (0), then menu (1), then
 * play (2), with the ending dialog (3), game over (4), final transition (5) and mission summary
 * (6) entered from play. Key callbacks change screenState, menuIndex, endState and keyMacro, and
 * pass movement actions to BoomMonkey.setAction. Much of the state is static and shared with
 * BoomMonkey, LevelMap and Enemy, such as posX, posY, lives, jumping and bossDefeated. world and
 * playerState stay null until resetGame or nextLevel builds them, so play must not be painted
 * before one of those runs.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState extends FullCanvas implements Runnable {
	public Image splashImage, logoImage;
	/**
	 * Starts at 9 so the first painted frames are the splash sequence; paint() moves it on from
	 * there.
	 */
	static int screenState = 9;
	/**
	 * Set when play is interrupted, either by hideNotify or by the left soft key during play.
	 * While true, menu item 0 resumes instead of starting a new game, and paint case 2 diverts to
	 * the menu.
	 */
	boolean canResume = false;//判断能否继续游戏
	/**
	 * Levels run from 1 to 4. The level menu sets it to menuIndex - 9, nextLevel increments it,
	 * and run() sends level 4 to the final transition instead of the summary.
	 */
	static int levelNumber = 1;
	private BoomTest midlet = null;
	private BoomMonkey playerState = null;
	private LevelMap world = null;
	private Thread gameThread;
	public static int screenWidth, screenHeight;
	public static boolean gameOver = false, running = true, endingShown;
	/**
	 * frameDelay is the target frame period in ms. rightMargin and leftMargin bound the band of
	 * screen x in which the player can move before the view scrolls; updateScroll cuts rightMargin
	 * to 24 near the end of a level.
	 */
	private int frameDelay = 75, rightMargin = 85, leftMargin = 40;
	/**
	 * Horizontal view offset in pixels. It is passed to the map, shots, entities and player each
	 * frame.
	 */
	static int scrollX = 0;
	/**
	 * menuIndex 0 to 4 are the main menu items and 10 to 13 are the level choices. pageIndex is
	 * the help page shown, from 1 to pageMax.
	 */
	private int menuIndex,pageIndex=1;
	private boolean inHelpScreen;
	private int pageMax=1;
	/**
	 * Set once DOWN is pressed on the last page, which stops further page increments. drawMenu
	 * clears it whenever the main menu is drawn.
	 */
	private boolean helpDisplay;
	private Image menuImage ;
	private Image boboImage;
	private String menuString;
	/**
	 * Furthest scrollX reached outside the bonus area. updateScroll uses it to limit how far the
	 * view can scroll back.
	 */
	static int maxScrollX = 0;	
	/**
	 * Intro animation positions. The jumping sprite starts at the lower right (176, 138). The
	 * runner starts at the same spot once secondScreen is set.
	 */
	private int jumpX = 176, jumpY = 138, runX = 176, runY = 138;
	private boolean jumpScreen = true, runScreen = false, secondScreen = false;
	/**
	 * The Direction fields select frame 0, 1 or 2 of the walk cycle. The Extent fields alternate
	 * between 2 and 3 so that frame 0 is followed by frame 1 and then by frame 2, giving the
	 * sequence 0,1,0,2,0,1 and so on.
	 */
	private int hopFrame = 0, jumpDirection = 0, runDirection = 0, jumpExtent = 2, runExtent = 2;
	private boolean runFlipFlop = true;
	/**
	 * Counts frames in the splash state (0 to 60), which then resets it to 0. It then counts the
	 * intro (0 to 280). keyPressed swallows every key except the left soft key while it is below
	 * 280.
	 */
	int introTimer = 0;
	public static int endState = 0;
	private int faceFrame = 0;
	/**
	 * Flags and rows for the five characters in the final transition. Each flag is cleared when
	 * the ball reaches that character; from then on the character is drawn falling 2 px per frame
	 * from its row.
	 */
	private boolean aStanding = true, bStanding = true, cStanding = true, dStanding = true, eStanding = true;
	private int aRow = 115, bRow = 115, cRow = 119, dRow = 117, eRow = 117;
	private int bounce = 0;
	private boolean ballFalling = true;
	/**
	 * Static so other classes can add to them during play. drawHud trades each 100 bananas for an
	 * extra life.
	 */
	public static int bananaCount = 0, scorePoints = 0;
	/**
	 * Frame counter for the icon flash that plays when bananas are traded for a life. It runs from
	 * 0 to 20.
	 */
	private int blink = 0;
	public Image numberSprite, boomheadSprite, cmccSprite, cmcc2Sprite, boxSprite;
	private HighScores hScores = null;
	private int maxLevel = 1;
	/**
	 * Size in pixels of the opening wipe. It is reset to 0 at the start of each level, which
	 * replays the wipe and the level title.
	 */
	static int wipeOut = 0;
	private int ballX = 0, ballY = 76;
	private int lowestScore = 0;
	/**
	 * Key codes of the last two presses. run() compares them to keep the player moving while the
	 * same key is held.
	 */
	private int lastKeyCode = 53, previousKeyCode = 53;
	private int missionTimer = 0;
	/**
	 * Handshake between the game thread and paint(). It is volatile so the spinning wait in run()
	 * sees the write made on the paint thread.
	 */
	private static volatile boolean painted = false;
	public static Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static boolean inBonusArea = false;
	/**
	 * Frames spent in the bonus area. paint() restores the saved world state once it passes 2000.
	 */
	static int bonusTimer = 0;
	private Image overImage;
	private boolean dialog;
	private boolean yesno;
	/**
	 * Set on the first press and cleared on release. keyPressed therefore sends one action per
	 * press, and held keys are handled by keyRepeated and keepLooping.
	 */
	public static boolean isPressed=false;
	/**
	 * Action code from the most recent play-mode press. keyRepeated resends it while the key is
	 * held.
	 */
	private int keyMacro;

	/**
	 * When the canvas is hidden mid-play, it switches to the menu with resume available and stops
	 * the player's continuous movement, so nothing runs on while the game is out of view.
	 */
	public final void hideNotify() {
		if(screenState==2){
			canResume=true;
			screenState=1;
			BoomMonkey.keepLooping =false;
		}
	}

	public final void showNotify() {
	}

	/**
	 * Reads the screen size before starting the thread, because drawing code uses screenWidth and
	 * screenHeight from the first frame.
	 */
	public GameState(BoomTest midlet) {
		this.midlet = midlet;
		running = true;
		screenWidth = getWidth();
		screenHeight = getHeight();
		startThread();
	}

	/**
	 * The thread starts before the HUD images load. This is fine because the splash state that
	 * paint() starts in does not use them. Any load failure is ignored and leaves the sprite null.
	 */
	public final void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
		gameOver = false;
		introTimer = 0;
		screenState =9;
		try {
			boomheadSprite = Image.createImage("/booomhead.png");
			numberSprite = Image.createImage("/number.png");
		} catch (Exception ex) {
		}
	}

	/**
	 * Each tile is drawn by clipping to one 24x24 cell and drawing the whole sheet offset so the
	 * wanted tile falls inside the clip. Anchor 20 is TOP|LEFT.
	 */
	private final void drawBackground(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setClip(0, 0, 24, 24);
		g.drawImage(LevelMap.tilesImage, -120, 0, 20);
		g.setClip(24, 0, 72, 24);
		g.drawImage(LevelMap.tilesImage, 24, -24, 20);
		g.setClip(96, 0, 72, 24);
		g.drawImage(LevelMap.tilesImage, 96, -24, 20);
		g.setClip(166, 0, 24, 24);
		g.drawImage(LevelMap.tilesImage, 46, 0, 20);
		// Four rows of eight tiles, starting at y 22. For cell j the sheet is drawn at x j*24 -
		// 120, so sheet x 120 to 143 shows in every cell.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 8; j++) {
				g.setClip(j * 24, (i * 24) + 22, 24, 24);
				g.drawImage(LevelMap.tilesImage, (j * 24) - 120, (i * 24) + 22, 20);
			}
		}
		// Bottom row at y 118. The sheet is drawn at (j*24 - 72, 94), so the cell shows sheet x 72
		// to 95 and y 24 to 47.
		for (int j = 0; j < 8; j++) {
			g.setClip(j * 24, 118, 24, 24);
			g.drawImage(LevelMap.tilesImage, (j * 24) - 72, 94, 20);
		}
		// Nine single tiles from the second sheet, each with its own clip and offset.
		g.setClip(17, 9, 24, 24);
		g.drawImage(LevelMap.tilesImage2, -31, -15, 20);
		g.setClip(110, 6, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 62, -18, 20);
		g.setClip(95, 35, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 47, 11, 20);
		g.setClip(145, 71, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 97, 47, 20);
		g.setClip(8, 64, 24, 24);
		g.drawImage(LevelMap.tilesImage2, -40, 40, 20);
		g.setClip(84, 25, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 36, 1, 20);
		g.setClip(45, 34, 24, 24);
		g.drawImage(LevelMap.tilesImage2, -3, 10, 20);
		g.setClip(88, 59, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 40, 35, 20);
		g.setClip(125, 36, 24, 24);
		g.drawImage(LevelMap.tilesImage2, 77, 12, 20);		
	}



	/**
	 * Outside the help pages it draws the background and logo only when no game is paused, then
	 * the menu strip and the label for index. Otherwise it hands off to drawHelp.
	 */
	private final void drawMenu(Graphics g,int index) {
		if(!inHelpScreen){
			if (!canResume) {
				if (boboImage == null) {
					try {
						boboImage = Image.createImage("/bobohou.png");
					} catch (Exception i) {
					}
				}
				drawBackground(g);
				int boboX = (screenWidth - boboImage.getWidth()) / 2;
				g.setClip(boboX, 32, boboImage.getWidth(), boboImage.getHeight());
				g.drawImage(boboImage, boboX, 32, 20);
			}
			if (menuImage == null) {
				try {
					menuImage = Image.createImage("/menu.png");
				} catch (Exception i) {
				}
			}
			// The strip is centred using the image width but clipped to 102x24 at y 142; the label
			// is then centred on top of it.
			int bo = (screenWidth - menuImage.getWidth()) / 2;
			g.setClip(bo, 142, 102, 24);
			g.drawImage(menuImage, bo, 142, 20);
					
			// Indices 10 to 13 are the level choices shown after a new game is chosen from item 0.
			switch (index) {
			case 0:
				if (canResume) {
					menuString = "继续";
				}else{
					menuString = "游戏";
				}
				break;
			case 1:
				menuString = "帮助";
				break;
			case 2:
				menuString = "分数";
				break;
			case 3:
				menuString = "制作";
				break;
			case 4:
				menuString = "退出";
				break;
			case 10:
				menuString = "第1关";
				break;
			case 11:
				menuString = "第2关";
				break;
			case 12:
				menuString = "第3关";
				break;
			case 13:
				menuString = "第4关";
				break;
			}
			g.setFont(scoreFont);
			g.drawString(menuString,
					(screenWidth - scoreFont.stringWidth(menuString)) / 2, 148, 0);		
			 // Resetting these on every main-menu frame means any help, score or credits page
			 // always opens at page 1.
			 helpDisplay = false;
			 pageIndex = 1 ;
			 return;
		}else {
			if (inHelpScreen) {
				drawHelp(g);
			}
		}
	}
	
	/**
	 * menuIndex picks the content (1 controls and contact, 2 score table, 3 credits) and pageIndex
	 * picks the page, from 1 to 3. The clip is reset to the full 176x176 area because
	 * drawBackground leaves a small clip behind.
	 */
	private final void drawHelp(Graphics g) {
		drawBackground(g);
		g.setClip(0, 0, 176, 176);
		g.setColor(0xffffff);
		g.setFont(scoreFont);
		switch(menuIndex){
		case 1:
			switch(pageIndex){
			case 1:
				String up="方向键上:向上移动";
				// move is computed from the first line only and reused for the next four, so all
				// five lines share one left edge.
				int move=(screenWidth-scoreFont.stringWidth(up))/2;
				g.drawString(up, move, 10, 0);
				up="方向键左:向左移动";
				g.drawString(up, move, 30, 0);
				up="方向键右:向右移动";				
				g.drawString(up, move, 50, 0);
				up="方向键下:向下移动";				
				g.drawString(up, move, 70, 0);
				up="方向键中:向上跳跃";				
				g.drawString(up, move, 90, 0);
				break;
			case 2:
				String up2="右软键：返回上层菜单";
				move=(screenWidth-scoreFont.stringWidth(up2))/2;
				g.drawString(up2, move, 10, 0);
				String up3="或打开游戏菜单";
				move=(screenWidth-scoreFont.stringWidth(up3))/2;
				// Rows are two font heights apart, which leaves a blank line between them.
				g.drawString(up3, move, 10+2*scoreFont.getHeight(), 0);
				String up4="左软键：打开系统菜单";
				move=(screenWidth-scoreFont.stringWidth(up4))/2;
				g.drawString(up4, move, 10+4*scoreFont.getHeight(), 0);
				break;
			case 3:
				String company="示例网络";
				move=(screenWidth-scoreFont.stringWidth(company))/2;
				g.drawString(company, move, 5, 0);
				company="演示工作室";
				move=(screenWidth-scoreFont.stringWidth(company))/2;
				g.drawString(company, move, 20, 0);
				String serviceTell="客服电话：";
				move=(screenWidth-scoreFont.stringWidth(serviceTell))/2;
				g.drawString(serviceTell, move, 35, 0);
				serviceTell="000-00000000";
				move=(screenWidth-scoreFont.stringWidth(serviceTell))/2;
				g.drawString(serviceTell, move, 50, 0);
				String serviceMail="客服E-mail：";
				move=(screenWidth-scoreFont.stringWidth(serviceMail))/2;
				g.drawString(serviceMail, move, 65, 0);
				serviceMail="kf@mail.example";
				move=(screenWidth-scoreFont.stringWidth(serviceMail))/2;
				g.drawString(serviceMail, move, 80, 0);
				String webSit="www.service.example";
				move=(screenWidth-scoreFont.stringWidth(webSit))/2;
				g.drawString(webSit, move, 95, 0);
				break;
			}
			break;
		case 2:
			// The score store is created on first use here and in handleKey. handleKey clears it
			// when a level starts, so a later visit reads it again.
			if(hScores==null){
				hScores=new HighScores();
			}
			// every score row is aligned on the width of the top entry
			switch(pageIndex){
			case 1:
			String name="分数";
			int move=(screenWidth-scoreFont.stringWidth(name))/2;
			g.drawString(name, move, 10, 0);
			// handleKey treats slot 1 as the lowest score, so these pages list slots from 10 down
			// to 1: page 1 shows 10 to 7, page 2 shows 6 to 2, page 3 shows slot 1.
			name=hScores.getNameAt(10)+" :"+hScores.getScoreAt(10);
			move=(getWidth()-scoreFont.stringWidth(name))/2;
			g.drawString(name, move, 32, 0);
			name=hScores.getNameAt(9)+" : "+hScores.getScoreAt(9);
			g.drawString(name, move, 52, 0);
			name=hScores.getNameAt(8)+" : "+hScores.getScoreAt(8);
			g.drawString(name, move, 72, 0);
			name=hScores.getNameAt(7)+" : "+hScores.getScoreAt(7);
			g.drawString(name, move, 92, 0);
			break;
			case 2:
				move=(getWidth()-scoreFont.stringWidth(hScores.getNameAt(10)+" :"+hScores.getScoreAt(10)))/2;
				name=hScores.getNameAt(6)+" : "+hScores.getScoreAt(6);
				g.drawString(name, move, 10, 0);
				name=hScores.getNameAt(5)+" : "+hScores.getScoreAt(5);
				g.drawString(name, move, 30, 0);
				name=hScores.getNameAt(4)+" : "+hScores.getScoreAt(4);
				g.drawString(name, move, 50, 0);
				name=hScores.getNameAt(3)+" : "+hScores.getScoreAt(3);
				g.drawString(name, move, 70, 0);
				name=hScores.getNameAt(2)+" : "+hScores.getScoreAt(2);
				g.drawString(name, move, 90, 0);
				break;
			case 3:
				move=(getWidth()-scoreFont.stringWidth(hScores.getNameAt(10)+" :"+hScores.getScoreAt(10)))/2;
				name=hScores.getNameAt(1)+" : "+hScores.getScoreAt(1);
				g.drawString(name, move, 10, 0);
				break;	
			}
			break;
		case 3:
			switch(pageIndex){
			case 1:
				String man="制作人员";
				// Unlike the other pages, each credits line is centred on its own width.
				int move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 10, 0);
				man="出品";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 32, 0);
				man="(Example Studio)";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 60, 0);
				man="网站";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 85, 0);
				man="http://www.studio.example/";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 100, 0);
				break;
			case 2:
				man="策划";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 10, 0);
				man="张三";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 28, 0);
				man="程式";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 52, 0);
				man="Dev Team";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 70, 0);
				man="美术";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 94, 0);
				man="李四";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 112, 0);				
				break;
			case 3:
				man="制作人";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 10, 0);
				man="Alpha";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 28, 0);
				man="主管";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 52, 0);
				man="Bravo";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 70, 0);
				man="品管";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 94, 0);
				man="Charlie";
				move=screenWidth/2-((scoreFont.stringWidth(man))/2);
				g.drawString(man, move, 112, 0);				
				break;	
			}		
		}		
	}

	/**
	 * Game loop for the thread started in startThread. One pass is one frame: paint, check for
	 * level or game end, then sleep.
	 */
	public final void run() {

		long startTime = 0, endTime = 0;
		while (running) {
			startTime = System.currentTimeMillis();
			// This is cleared before repaint() so that the wait below ends once a paint finishes
			// after this point.
			painted = false;
			repaint();
			// Busy-waits in 10 ms steps until paint() has run. If paint() were never called this
			// would never end.
			while (!painted) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			// posY is at or above 0 once the game-over float has finished. drawTransition also
			// sets posY to -1 together with gameOver to enter this branch.
			if (gameOver && BoomMonkey.posY <= 0) {
				gameOver = false;
				// A level past the stored best, or a score above the lowest entry, goes to name entry
				// and ends this thread instead of resetting.
				if ((levelNumber > maxLevel || scorePoints > lowestScore)) {
					screenState = 1;
					midlet.showNameEntry();
					// Returning ends this thread, so play does not continue until startThread
					// creates a new one.
					return;
				}
				
				// resetGame loads whatever level is current. The menu reloads the chosen level
				// when one is picked, because handleKey calls resetGame again after setting
				// levelNumber.
				resetGame();
				screenState =1;
				levelNumber = 1;

			} else if (Enemy.bossDefeated) {
				if (levelNumber < 4) {
					screenState =6;
				} else {
					screenState = 5;
				}
			}
			// Restores continuous movement when the last two presses used the same key and it is
			// still held, for example after keyReleased of an earlier press cleared keepLooping.
			if(lastKeyCode==previousKeyCode&&isPressed)BoomMonkey.keepLooping =true;
			endTime = System.currentTimeMillis();

			// Sleeps only for the time left in the frame. For example, a 30 ms frame sleeps 45 ms,
			// and a frame over 75 ms does not sleep. The extra 40 ms for jumping applies only when
			// some time was left.
			if ((endTime - startTime) < frameDelay) {
				try {
					Thread.sleep(frameDelay - (endTime - startTime));
					// While the player is jumping each frame gets 40 ms more, which slows the jump.
					if (BoomMonkey.jumping) {
						Thread.sleep(40);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		}
	}

	/**
	 * Keeps the player inside the margin band by moving the view and shifting posX back by the
	 * same amount. Each call moves 3 px, or 6 px when the player is more than 6 px past the
	 * margin. For example, width 176 and margin 85 give a threshold of 91; posX 100 exceeds it by
	 * 9, so scrollX gains 6 and posX becomes 94.
	 */
	private final void updateScroll() {
		if (BoomMonkey.posX > (screenWidth - rightMargin)) {
			if (BoomMonkey.posX + rightMargin - screenWidth > 6) {
				scrollX += 3;
				BoomMonkey.posX -= 3;
			}
			scrollX += 3;
			BoomMonkey.posX -= 3;
		} else if (BoomMonkey.posX < leftMargin && scrollX > 0) {
			if (leftMargin - BoomMonkey.posX > 6) {
				scrollX -= 3;
				BoomMonkey.posX += 3;
			}
			scrollX -= 3;
			BoomMonkey.posX += 3;
		}
		if (scrollX < 0) {
			scrollX = 0;
			return;
		}
		// Near the end of the map (cols minus one screen of 8 tiles) the right margin shrinks so
		// the player can walk close to the edge. scrollX is capped at (cols - 7) * 24 - 8; for
		// example, cols 50 gives a cap of 1024.
		if (scrollX > ((LevelMap.cols - 8) * 24)) {
			rightMargin = 24;
			if (scrollX > (((LevelMap.cols - 8) + 1) * 24) - 8) {
				scrollX = ((LevelMap.cols - 8) + 1) * 24 - 8;
				return;
			}

		} else {
			rightMargin = 85;
			// Outside the bonus area the view cannot scroll back more than one screen (8*24 =
			// 192 px) behind the furthest point reached.
			if(!GameState.inBonusArea){
				if (scrollX < maxScrollX - (8*24)) {
					scrollX = maxScrollX - (8*24);
					return;
				}
				if (scrollX > maxScrollX) {
					maxScrollX = scrollX;
				}
			}
		}
	}
	/**
	 * The sprite follows three legs: left along the bottom from x 176 to 28 at y 138, up the left
	 * side to y 12, then right along the top until x 176, when jumpScreen turns off.
	 */
	private final void drawJumpAnim(Graphics g){
		if(jumpX > 28 && jumpY == 138){
			switch(jumpDirection){
			case 0:
				g.setClip(jumpX, jumpY, 21, 22);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 2, jumpY - 2, 20);
				jumpX -= 2;
				if(jumpExtent == 2){
					jumpDirection = 1;
					jumpExtent = 3;
				}else{
					jumpDirection = 2;
					jumpExtent = 2;
				}
				break;
			case 1:
				g.setClip(jumpX, jumpY, 20, 21);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 27, jumpY - 3, 20);
				jumpX -= 2;
				jumpDirection = 0;
				break;
			case 2:
				g.setClip(jumpX, jumpY, 20, 21);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 51, jumpY - 3, 20);
				jumpX -= 2;
				jumpDirection = 0;
				break;
			}
			// At the corner, decrementing jumpY to 137 makes the first branch fail from the next
			// frame, so the upward leg takes over.
			if(jumpX <= 28){
				jumpDirection = 0;
				jumpExtent=2;
				jumpY--;
			}
			// The runner animation starts once the jumper has passed x 120.
			if(jumpX < 120){
				secondScreen = true;
			}
		}else if(jumpY < 138 && jumpY > 12){
			switch(jumpDirection){
			case 0:
				g.setClip(jumpX, jumpY, 20, 24);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 2, jumpY - 48, 20);
				jumpY -= 2;
				jumpDirection = 1;
				break;
			case 1:
				g.setClip(jumpX, jumpY, 20, 23);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 26, jumpY - 96, 20);
				jumpY -= 2;
				jumpDirection = 2;
				break;
			case 2:
				g.setClip(jumpX, jumpY, 20, 21);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 50, jumpY - 97, 20);
				jumpY -= 2;
				jumpDirection = 0;
				break;
			}
			// Once y is 12 or less the middle branch fails, so the third branch moves the sprite
			// right along the top.
			if(jumpY <= 12){
				jumpDirection = 0;
				jumpX += 1;
			}
		}else if(jumpX < 176){
			switch(jumpDirection){
			case 0:
				g.setClip(jumpX, jumpY, 20, 24);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 2, jumpY - 48, 20);
				jumpX += 2;
				if(jumpExtent == 2){
					jumpDirection = 1;
					jumpExtent = 3;
				}else{
					jumpDirection = 2;
					jumpExtent = 2;
				}
				break;
			case 1:
				g.setClip(jumpX, jumpY, 19, 24);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 97, jumpY - 48, 20);
				jumpX += 2;
				jumpDirection = 0;
				break;
			case 2:
				g.setClip(jumpX, jumpY, 19, 24);
				g.drawImage(BoomMonkey.monkeySprite, jumpX - 125, jumpY - 48, 20);
				jumpX += 2;
				jumpDirection = 0;
				break;
			}
			if(jumpX >= 176){
				jumpScreen = false;
			}
		}
	}

	/**
	 * The runner moves back and forth between x 10 and x 140. runFlipFlop true moves it left using
	 * Enemy.moveSheet, and false moves it right using Enemy.rightSheet; each direction uses the
	 * same 0,1,0,2 frame cycle.
	 */
	private final void drawRunAnim(Graphics g){
		if(runFlipFlop){
			if(runX < 10){
				runFlipFlop = false;
				runDirection = 0;
				runExtent = 2;
			}
			switch(runDirection){
			case 0:
				g.setClip(runX, runY, 24, 24);
				g.drawImage(Enemy.moveSheet, runX - 0, runY - 68, 20);
				runX -= 2;
				if(runExtent == 2){
					runDirection = 1;
					runExtent = 3;
				}else{
					runDirection = 2;
					runExtent = 2;
				}
				break;
			case 1:
				g.setClip(runX, runY, 22, 23);
				g.drawImage(Enemy.moveSheet, runX - 0, runY - 0, 20);
				runX -= 2;
				runDirection = 0;
				break;
			case 2:
				g.setClip(runX, runY, 23, 23);
				g.drawImage(Enemy.moveSheet, runX - 24, runY - 86, 20);
				runX -= 2;
				runDirection = 0;
				break;
			}
		}else{
			if(runX > 140){
				runFlipFlop = true;
				runDirection = 0;
				runExtent = 2;
			}
			switch(runDirection){
			case 0:
				g.setClip(runX, runY, 24, 24);
				g.drawImage(Enemy.rightSheet, runX - 72, runY - 0, 20);
				runX += 2;
				if(runExtent == 2){
					runDirection = 1;
					runExtent = 3;
				}else{
					runDirection = 2;
					runExtent = 2;
				}
				break;
			case 1:
				g.setClip(runX, runY, 22, 23);
				g.drawImage(Enemy.rightSheet, runX - 97, runY - 1, 20);
				runX += 2;
				runDirection = 0;				
				break;
			case 2:
				g.setClip(runX, runY, 23, 23);
				g.drawImage(Enemy.rightSheet, runX - 120, runY - 1, 20);
				runX += 2;
				runDirection = 0;				
				break;
			}
		}
	}
	
	/**
	 * Redrawn from the background every frame. The jump plays first, the runner joins midway, and
	 * the logo hop replaces the jump when it ends. The label at the bottom left marks the left
	 * soft key, which skips the intro in keyPressed.
	 */
	private final void drawIntro(Graphics g) {
		if (boboImage == null) {
			try {
				boboImage = Image.createImage("/bobohou.png");
			} catch (Exception i) {
			}
		}
		drawBackground(g);
		if (jumpScreen) {
			drawJumpAnim(g);
		}
		if(secondScreen){
			drawRunAnim(g);
		}
		if (!jumpScreen) {
			drawBoboHop(g);
			
		}
		g.setColor(0xffffff);
		g.setClip(0, 0, 176, 208);
		g.drawString("跳过", 0, 192, 20);
	}

	/**
	 * The translate shifts everything by (2, -10) and is undone at the end. For the first 10
	 * frames hopFrame picks a jitter: y 40 or 43, with x moved -3 on frame 2 and +2 on frame 3.
	 * After that the logo stays still at y 40.
	 */
	private final void drawBoboHop(Graphics g) {
		g.translate(2, -10);
		if(hopFrame >= 10){
			g.setClip((screenWidth-boboImage.getWidth())/2, 40,97,96);
			g.drawImage(boboImage, (screenWidth-boboImage.getWidth())/2 , 40, 20);
			hopFrame++;
		} else {
			switch(hopFrame%10) {
			case 0:
			case 4:
			case 6:
			case 8:
				g.setClip((screenWidth-boboImage.getWidth())/2, 40, 97, 96);
				g.drawImage(boboImage, (screenWidth-boboImage.getWidth())/2, 40, 20);
				hopFrame++;
				break;
			case 1:
			case 5:
			case 7:
			case 9:
				g.setClip((screenWidth-boboImage.getWidth())/2, 43, 97, 96);
				g.drawImage(boboImage, (screenWidth-boboImage.getWidth())/2, 43, 20);
				hopFrame++;
				break;
			case 2:
				g.setClip((screenWidth-boboImage.getWidth())/2-3, 43,97,96);
				g.drawImage(boboImage, (screenWidth-boboImage.getWidth())/2-3, 43, 20);
				hopFrame++;
				break;
			case 3:
				g.setClip((screenWidth-boboImage.getWidth())/2+2, 43,97,96);
				g.drawImage(boboImage, (screenWidth-boboImage.getWidth())/2+2, 43, 20);
				hopFrame++;
				break;
			}
		}
		g.translate(-2, 10);
	}

	/**
	 * Ending sequence for the current level. endState 1 scrolls the scene and returns to play, 2
	 * and 3 show the speech boxes (index is the level), and 4 resumes play with endingShown set.
	 * keyPressed moves it from 2 to 4.
	 */
	private final void drawEnding(Graphics g,int index) {
		switch(endState){
		case 1:
			// Continuous movement is stopped so the player does not walk on while the ending is
			// shown.
			BoomMonkey.keepLooping =false;
			// While endState stays 1 this alternates with paint case 2. This frame scrolls the
			// view by what scanRight returns and sets state 2; the next frame draws play and
			// switches back to 3.
			scrollX += BoomMonkey.scanRight(scrollX,BoomMonkey.posX, BoomMonkey.posY, 5);
			if(BoomMonkey.posX > leftMargin + 5){
				BoomMonkey.posX -= BoomMonkey.scanRight(scrollX,BoomMonkey.posX, BoomMonkey.posY, 5);
			}
			screenState =2;
			return;
		case 2:
			// Each box is centred and sized from the default font's width of a padded line plus
			// two characters, and is three lines tall. Level 4 has a longer speech, so it also
			// fills a larger box.
			int boxWidth = Font.getDefaultFont().charWidth('c') * 2+ Font.getDefaultFont().stringWidth(" 你们把我哥哥   ");
			int boxHeight = Font.getDefaultFont().getHeight() * 3;
			int upX = (getWidth() / 2) - (boxWidth / 2);
			int upY = (getHeight() / 2) - (boxHeight / 2);
			g.setColor(194, 248, 97);
			g.fillRect(upX, upY, boxWidth, boxHeight + 2);
			if(index==4){
				g.fillRect((getWidth() / 2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们   ") / 2), (getHeight() / 2) - (Font.getDefaultFont().getHeight() * 2), 
						Font.getDefaultFont().stringWidth(" 我已经打败了你们   ") + Font.getDefaultFont().charWidth('c') * 4, 
						boxHeight + Font.getDefaultFont().getHeight() * 2 + 2);
			}
			g.setFont(scoreFont);
			g.setColor(0x000000);
			switch(index){
			case 1:
				g.drawString("波波猴：", upX, upY, 0);
				g.drawString(" 我哥哥呢？ ", upX, upY + Font.getDefaultFont().getHeight(), 0);
				break;
			case 2:
				g.drawString("波波猴：", upX, upY, 0);
				g.drawString(" 把我哥哥交出", upX, upY + Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 来！", upX, upY + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			case 3:
				g.drawString("波波猴：", upX, upY, 0);
				g.drawString("你们把我哥哥", upX, upY + Font.getDefaultFont().getHeight(), 0);
				g.drawString("藏哪去了？", upX, upY + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			case 4:
				g.drawString("波波猴：", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们 ")/2), (getHeight()/2) - Font.getDefaultFont().getHeight()*2, 0);
				g.drawString(" 我已经打败了你们 ", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们 ")/2), (getHeight()/2) - Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 三个头领。知趣地", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们 ")/2), (getHeight()/2), 0);
				g.drawString("  就告诉我哥哥的 ", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们 ")/2), (getHeight()/2) + Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 下落吧。 ", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 我已经打败了你们 ")/2), (getHeight()/2) + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			}
			return;
		case 3:
			g.setColor(194, 248, 97);
			int boxWidth2 = Font.getDefaultFont().stringWidth(" 好吧，我带你去见         ");
			int boxHeight2 = Font.getDefaultFont().getHeight() * 3;
			int upX2 = (getWidth() / 2) - (boxWidth2 / 2);
			int upY2 = (getHeight() / 2) - (boxHeight2 / 2);
			// Levels 1 to 3 use the centred box; level 4 fills only the taller one below it.
			if(index <4)	g.fillRect(upX2, upY2, boxWidth2, boxHeight2 + 2);
			if(index==4){
				g.fillRect((getWidth() / 2) - (Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多 ") / 2), (getHeight() / 2) - (Font.getDefaultFont().getHeight() * 2), 
						Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多   ") + Font.getDefaultFont().charWidth('c') * 4, 
						boxHeight2 + Font.getDefaultFont().getHeight() * 2 + 2);
			}
			g.setFont(scoreFont);
			g.setColor(0x000000);
			switch(index){
			case 1:
				g.drawString("大猩猩：", upX2, upY2, 0);
				g.drawString(" 好吧，我带你去见", upX2, upY2 + Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 它。 嘿嘿嘿嘿。", upX2, upY2 + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			case 2:
				g.drawString("大猩猩：", upX2, upY2, 0);
				g.drawString(" 不要对我吼，我讨 ", upX2, upY2 + Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 厌猴子，你受死吧!", upX2, upY2 + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			case 3:
				g.drawString("大猩猩：", upX2, upY2, 0);
				g.drawString(" 打赢我就告诉你，", upX2, upY2 + Font.getDefaultFont().getHeight(), 0);
				g.drawString(" 哈哈哈哈哈。", upX2, upY2 + Font.getDefaultFont().getHeight() * 2, 0);
				break;
			case 4:
				g.drawString("大猩猩：", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多 ")/2), (getHeight()/2) - Font.getDefaultFont().getHeight()*2, 0);
				g.drawString("你比你哥哥调皮多", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多 ")/2), (getHeight()/2) - Font.getDefaultFont().getHeight(), 0);
				g.drawString("了，好猴子应该是", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多 ")/2), (getHeight()/2), 0);
				g.drawString("安静的或者死去的.", (getWidth()/2) - (Font.getDefaultFont().stringWidth(" 你比你哥哥调皮多 ")/2), (getHeight()/2) + Font.getDefaultFont().getHeight(), 0);
				break;
			}
			return;			
		// Clears the ending and returns to play. endingShown records that this level's ending has
		// already played.
		case 4:
			endState =0;
			screenState =2;
			endingShown = true;
			return;
		}
	}
	
	/**
	 * Splits score into five decimal digits, least significant first, so values above 99999 show
	 * only their last five digits. Digits 0 to 4 come from the top row of 12-px glyphs in
	 * numberSprite and 5 to 9 from the row below. For example, a 4 in the units place has clip x
	 * 116 and image x 128 - 12*5 = 68, which shows sheet x 48 to 59 (glyph 4).
	 */
	private final void drawScore(Graphics g,int score) {
		// The -24 cancels the 24 px shift that paint applies to the play area, so the digits sit
		// in the top band.
		g.translate(46, -24);
		int[] points = new int[5];
		for (int a = 0; a < 5; a++) {
			points[a] = score % 10;
			score /= 10;
		}
		for (int a5 = 5; a5 > 0; a5--) {
			g.setClip(128-(12 * a5), 10, 12, 12);
			if(points[a5 - 1] < 5){
				g.drawImage(numberSprite, 128-(12 * (a5 + points[a5 - 1])), -17, 20);
			}else{
				g.drawImage(numberSprite, 128-(12 * (a5 + points[a5 - 1] - 5)), -29, 20);
			}
		}
		
		g.translate(-46, 24);
	}

	/**
	 * Draws the banana icon and the last three digits of count, using the same glyph layout as
	 * drawScore. At 100 or more bananas it flashes the icon for 20 frames, then trades 100 bananas
	 * for a life; for example, 105 becomes 5 and lives goes up by 1.
	 */
	private final void drawHud(Graphics g,int count) {
		
		g.translate(0, -24);
		g.setClip(0, 7, 20, 24);
		g.drawImage(LevelMap.tilesImage2, -4,
				-17, 20);
		int[] number = new int[3];
		for (int a = 0; a < 3; a++) {
			number[a] = count % 10;
			count /= 10;
		}
		for (int a3 = 3; a3 > 0; a3--) {
			g.setClip(51-(12 * a3), 10, 12, 12);
			if(number[a3 - 1] < 5){
				g.drawImage(numberSprite, 51-(12 * (a3 + number[a3 - 1])), -17, 20);
			}else{
				g.drawImage(numberSprite, 51-(12 * (a3 + number[a3 - 1] - 5)), -29, 20);
			}
		}
		if(bananaCount>=100){
			if(blink<20){
				g.setClip(0, 7, 20, 24);
				switch(blink%3){
				case 0:
					g.drawImage(numberSprite, -4,
							7, 20);
					blink++;
					break;
				case 1:
					g.drawImage(numberSprite, -20,
							7, 20);
					blink++;
					break;
				case 2:
					g.drawImage(numberSprite, -36,
							7, 20);
					blink++;
					break;
				}
			}else{
				blink=0;
				// This changes the static bananaCount, not the count argument, so the trade takes
				// effect on the next frame's display.
				bananaCount=bananaCount-100;
				BoomMonkey.lives++;
			}
		}
		g.translate(0, 24);
	}

	private final void drawHearts(Graphics g,int hearts) {
		for (int a = 0; a < hearts; a++) {
			// One 20-px head icon per life, starting at x 0 on row 145.
			g.setClip(20 * a, 145, 20, 20);
			g.drawImage(boomheadSprite, (20 * a), 145, 20);
		}
	}

	/**
	 * The final transition: a ball bounces left to right over five standing characters, knocking
	 * each down as it reaches that character, then leaves the screen and ends the game.
	 */
	private final void drawTransition(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (ballX <= 20) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			ballX += 4;
			bounce += 1;
			ballY += bounce;
			// The knock-out checks need exact hits. x steps by 4 from 0 to 20, by 3 from 21 to 51,
			// by 2 from 51 to 69, by 3 from 70 to 94 and from 95 to 125, and by 5 after that.
			// Changing a step size would skip a character.
			if (ballX == 20) {
				ballX += 1;
				aStanding = false;
				ballFalling = false;
			}
		} else if (ballX < 52 && ballY < 92) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			if (!ballFalling) {
				ballY -= bounce;
				bounce -= 1;
				if (bounce == 0)
					ballFalling = true;
			} else {
				bounce += 1;
				ballY += bounce;
			}
			// x is not advanced here and y is set to 92, so the next frame fails the ballY < 92
			// test and falls through to the following leg still at x 51.
			if (ballX == 51) {
				bStanding = false;
				ballFalling = false;
				ballY = 92;
				bounce = 4;
			} else
				ballX += 3;
		} else if (ballX <= 69) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			if (!ballFalling) {
				ballY -= bounce;
				bounce -= 1;
				if (bounce == 0)
					ballFalling = true;
			} else {
				bounce += 1;
				ballY += bounce;
			}
			if (ballX == 69) {
				cStanding = false;
				ballFalling = false;
				ballX += 1;
				ballY = 96;
				bounce = 4;
			} else
				ballX += 2;
		} else if (ballX <= 94) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			if (!ballFalling) {
				ballY -= bounce;
				bounce -= 1;
				if (bounce == 0)
					ballFalling = true;
			} else {
				bounce += 1;
				ballY += bounce;
				if (bounce == 6)
					ballFalling = false;
			}
			if (ballX == 94) {
				dStanding = false;
				ballFalling = false;
				ballX += 1;
				bounce = 5;
			} else
				ballX += 3;
		} else if (ballX <= 125) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			if (!ballFalling) {
				ballY -= bounce;
				bounce -= 1;
				if (bounce == 0)
					ballFalling = true;
			} else {
				bounce += 1;
				ballY += bounce;
				if (bounce == 5)
					ballFalling = false;
			}
			if (ballX == 125) {
				eStanding = false;
				ballFalling = false;
				ballX += 1;
				bounce = 6;
			} else
				ballX += 3;
		} else if (ballX <= 176) {
			g.setClip(ballX, ballY, 20, 20);
			g.drawImage(BoomMonkey.monkeySprite, ballX - 98, ballY - 120, 20);
			ballY -= bounce;
			bounce -= 1;
			ballX += 5;
		} else if (ballX > 176) {
			Enemy.bossDefeated = false;
			gameOver = true;
			BoomMonkey.posY = -1;

		}
		if (aStanding) {
			drawFace(g, 16, 108, faceFrame);
		} else if (aRow < getHeight()) {
			drawChar(g, 16, aRow);
			aRow += 2;
		}
		if (bStanding) {
			drawFace(g, 48, 105, faceFrame);
		} else {
			drawChar(g, 48, bRow);
			bRow += 2;
		}
		if (cStanding) {
			drawFace(g, 64, 112, faceFrame);
		} else {
			drawChar(g, 64, cRow);
			cRow += 2;
		}
		if (dStanding) {
			drawFace(g, 92, 112, faceFrame);
		} else {
			drawChar(g, 92, dRow);
			dRow += 2;
		}
		if (eStanding) {
			drawFace(g, 125, 114, faceFrame);
		} else {
			drawChar(g, 125, eRow);
			eRow += 2;
		}
		// Alternates the standing characters between two frames. The extra 20 ms sleep slows this
		// scene on top of the frame delay.
		faceFrame = (faceFrame + 1) % 2;
		try {
			Thread.sleep(20);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Draws a standing character using one of two frames from Enemy.moveSheet. Frame 1 is drawn 1
	 * px to the right with a 23-px clip.
	 */
	private final void drawFace(Graphics g, int x, int y, int frame) {
		switch (frame) {
		case 0:
			g.setClip(x, y, 24, 24);
			g.drawImage(Enemy.moveSheet, x - 0, y - 116, 20);
			break;
		case 1:
			x += 1;
			g.setClip(x, y, 23, 24);
			g.drawImage(Enemy.moveSheet, x -24, y - 109, 20);
			break;
		}
	}

	/**
	 * Draws the knocked-down character frame. The row grows each frame, so it slides down the
	 * screen.
	 */
	private final void drawChar(Graphics g, int x, int y) {
		g.setClip(x, y, 24, 28);
		g.drawImage(Enemy.moveSheet, x - 24, y - 58, 20);
	}
	
	/**
	 * Draws a black strip one font-height tall at the bottom, with soft-key labels on yellow. Type
	 * 1 (play and ending) labels both keys. Type 2 (menu) shows only the back label inside help
	 * pages; otherwise it shows confirm, plus back for items 1 to 4.
	 */
	private final void drawBottomBar(Graphics g,int type){
		g.setClip(0, getHeight()-scoreFont.getHeight(), getHeight(), scoreFont.getHeight());
		g.setColor(0x000000);
		g.fillRect(0, getHeight()-scoreFont.getHeight(), getHeight(), scoreFont.getHeight());
		g.setColor(0xe9ca3a);
		switch(type){
		case 1:
			g.fillRect(0, getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("菜单"),scoreFont.getHeight());
			g.fillRect(getWidth()-scoreFont.stringWidth("退出"), getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("退出"),scoreFont.getHeight());
			g.setColor(0x000000);
			g.setFont(scoreFont);
			g.drawString("菜单", 0, getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
			g.drawString("退出", getWidth()-scoreFont.stringWidth("退出"), getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
			return;
		case 2:
			if(inHelpScreen){
				g.fillRect((getWidth()-scoreFont.stringWidth("返回")), getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("返回"), scoreFont.getHeight());
				g.setColor(0x000000);
				g.drawString("返回", getWidth()-scoreFont.stringWidth("返回"), getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
				return;
			}else{
				g.fillRect(0, getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("确定"),scoreFont.getHeight());
				if(menuIndex>0&&menuIndex<10){
					g.fillRect((getWidth()-scoreFont.stringWidth("返回")), getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("返回"), scoreFont.getHeight());
				}
				g.setColor(0x000000);
				g.drawString("确定", 0, getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
				if(menuIndex>0&&menuIndex<10){
					g.drawString("返回", getWidth()-scoreFont.stringWidth("返回"), getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
				}
				return;
			}
		case 3:
			g.fillRect(0, getHeight()-scoreFont.getHeight(), scoreFont.stringWidth("确定"),scoreFont.getHeight());
			g.setColor(0x000000);
			g.drawString("确定", 0, getHeight()-scoreFont.getHeight(), Graphics.TOP|Graphics.LEFT);
		}
	}

	/**
	 * Renders one frame for the current screenState and then sets painted so run() stops waiting.
	 * States: 9 splash, 0 intro, 1 menu or quit dialog, 2 play, 3 ending dialog, 4 game over, 5
	 * final transition, 6 mission summary.
	 */
	protected final void paint(Graphics g) {
		switch (screenState) {
		case 0:
			// The intro plays for 280 frames and then switches to the menu. The left soft key
			// skips it early by setting introTimer to 280 in keyPressed.
			if (introTimer < 280) {
				drawIntro(g);
				introTimer++;
			}
			if (introTimer >= 280) {
				screenState =1;
			}
			break;
		case 1:
			// dialog is set by the right soft key outside the menu. The quit dialog is then drawn
			// in place of the menu until it is answered.
			if (!dialog) {
				drawMenu(g,menuIndex);
				drawBottomBar(g,2);
				gameOver = false;
				break;
			} else {
				drawDialog(g, yesno);
				break;
			}
		case 2:
			// The play area is drawn 24 px lower so the score band fits above it. The HUD methods
			// translate back up to draw into that band.
			g.translate(0, 24);
			// Scrolling runs first so the map, shots, entities and player all use the same scrollX
			// this frame.
			updateScroll();
			world.updatePlayer(scrollX, BoomMonkey.posX, BoomMonkey.posY);
			world.drawMap(g, scrollX, 0);
			world.drawShots(g, scrollX, 0);
			// In the bonus area entities freeze, and restoreState is called once bonusTimer passes
			// 2000 frames.
			if(!inBonusArea) world.updateEntities(g, scrollX, 0);
			else if(bonusTimer++ > 2000)
				world.restoreState();
			playerState.updateAndDraw(g,scrollX);
			drawScore(g,scorePoints);
			drawHearts(g,BoomMonkey.lives);
			drawHud(g,bananaCount);
			// Hands the next frame to the ending dialog. For endState 1, drawEnding sets the state
			// back to 2, giving the alternating scroll.
			if(endState ==1 ||endState ==2 ){
				screenState = 3;
			}
			if(canResume){
				screenState = 1;
			}
			// A black rectangle covers the middle of the screen, with its top and bottom edges
			// drawn in 3 px per frame until wipeOut reaches half the width. For width 176 that
			// takes 30 frames. The level title then shows for about 28 frames unless the player is
			// in the bonus area.
			if (wipeOut < getWidth() / 2) {
				g.setColor(0);
				g.setClip(0, wipeOut, getWidth(), getHeight() - (2 * wipeOut));
				g.fillRect(0, wipeOut, getWidth(), getHeight() - (2 * wipeOut));
				wipeOut += 3;
			} else if (wipeOut < getWidth() / 2 + 30 && !inBonusArea) {
				wipeOut += 1;
				g.setColor(0xffffff);
				g.setFont(scoreFont);
				// The clip is sized from the single-digit label, which fits because levels only go
				// up to 4.
				g.setClip(getWidth() / 2 - scoreFont.stringWidth("第 1 关") / 2,
						(getHeight() / 2) - 20, scoreFont.stringWidth("第 1 关"), scoreFont.getHeight());
				g.drawString("第 " + levelNumber + " 关", getWidth() / 2 - scoreFont.stringWidth("第 1 关") / 2,
						(getHeight() / 2) - 20, 0);
			}
			// Undoes the play-area shift before the bottom bar, which uses screen coordinates.
			g.translate(0, -24);
			drawBottomBar(g,1);
			break;
		case 3:
			drawEnding(g,levelNumber);	
			if(endState!=3)drawBottomBar(g,1);
			break;
		case 4:
			g.translate(0, 24);
			world.drawMap(g, scrollX, 0);
			// Game over: the map is drawn without entities and the player is forced into FLOAT_UP,
			// which lifts them until run() sees posY at or above 0.
			BoomMonkey.state = BoomMonkey.FLOAT_UP;
			if (gameOver) {
				if (overImage == null){
					try
					{
					  overImage = Image.createImage("/over.png");
					} catch (IOException e)
					{
					  e.printStackTrace();
					}
				}
				g.setClip((screenWidth - overImage.getWidth()) / 2,
						(screenHeight / 2) - overImage.getHeight(),
						overImage.getWidth(), overImage.getHeight());
				g.drawImage(overImage, (screenWidth - overImage.getWidth()) / 2,
						(screenHeight / 2) - overImage.getHeight(), 0);
			}
			playerState.updateAndDraw(g,scrollX);
			drawScore(g,scorePoints);
			drawHearts(g,BoomMonkey.lives);
			drawHud(g,bananaCount);
			// Pauses 1.5 s on the paint thread when posY is exactly 1, which holds the game-over
			// screen just before run() resets or goes to name entry.
			if (BoomMonkey.posY == 1) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
			break;
		case 5:
			drawTransition(g);
			break;
		case 6:
			// Shows the level summary for 40 frames, then loads the next level. The summary keeps
			// the score, bananas and lives.
			if (missionTimer++ < 40) {
				g.setFont(scoreFont);
				g.setColor(0xffffff);
				g.drawString("任务结束", (getWidth() / 2) - scoreFont.stringWidth("任务结束") / 2, 
						getHeight() / 2 - scoreFont.getHeight() / 2, 0);
				// The score and banana lines reuse the title's left edge, so all three lines are
				// aligned.
				g.drawString("分数：" + (scorePoints), (getWidth() / 2) - scoreFont.stringWidth("任务结束") / 2,
						getHeight() / 2 + scoreFont.getHeight() / 2, 0);
				g.drawString("香蕉: " + (bananaCount), (getWidth() / 2) - scoreFont.stringWidth("任务结束") / 2, getHeight() / 2 + scoreFont.getHeight() / 2 + scoreFont.getHeight(), 0);
			} else {
				missionTimer = 0;
				screenState =2;
				nextLevel();
				// Cleared after nextLevel so run() does not send the new level straight back to
				// the summary.
				Enemy.bossDefeated = false;
			}
			break;
		case 9:
			// Images are loaded lazily on the first splash frame, and each group's failure is
			// ignored separately.
			try{
				if (splashImage == null)
				{
					splashImage = Image.createImage("/SP.png");
				}
			}catch(Exception e){}
				
			try{
				if (cmccSprite == null)
				{
					cmccSprite = Image.createImage("/cmcc.png");
				}
				if (cmcc2Sprite == null)
				{
					cmcc2Sprite = Image.createImage("/cmcc2.png");
				}
				if (boxSprite == null)
				{
					boxSprite = Image.createImage("/box.png");
				}
			}catch(Exception e){}
			try{
				if (logoImage == null)
				{
					logoImage = Image.createImage("/Jofun.png");
				} 
			}catch(Exception e){}
				
			
			// Fixed 176x208 layout: frames 0 to 19 show the two stacked images, 20 to 39 the
			// splash, and 40 to 59 the logo. At 60 the splash and logo images are released and
			// introTimer is reset so it can count the intro.
			g.setColor(0xffffff);
			g.fillRect(0, 0, 176, 208);
			if(introTimer<20){
				g.setClip(0, 0, 176, 208);
				g.drawImage(cmccSprite, (176 - cmccSprite.getWidth()) >> 1, (208-cmccSprite.getHeight())>> 1, 20);
				g.drawImage(cmcc2Sprite, (176 - cmcc2Sprite.getWidth()) >> 1, ((208-cmcc2Sprite.getHeight())>> 1) + cmccSprite.getHeight(), 20);
			}else if(introTimer<40){

				g.drawImage(splashImage, (176 - splashImage.getWidth()) >> 1, (208-splashImage.getHeight())>> 1, 20);
			}else{
				g.drawImage(logoImage, (176 - logoImage.getWidth()) >> 1, (208-logoImage.getHeight())>> 1, 20);	
			}
			introTimer++;
			if(introTimer>=60){
				splashImage=null;
				logoImage=null;
				introTimer=0;
				screenState =0;
			}
			break;
		}
		// This must run on every path, because run() spins until painted is true; a state that
		// returned early would hang the game loop.
		painted = true;
	}
	
	/**
	 * Resends the last action while a key is held, except for the left soft key. Nothing is sent
	 * on the game-over screen or before a game has been created.
	 */
	protected final void keyRepeated(int keyCode) {		
		BoomMonkey.keepLooping = true;
		if(screenState == 4 || playerState == null){return;}
		if(keyCode != -6){//keyCode不等于左软
			playerState.setAction(keyMacro,scrollX);
		}
	}
	
	/**
	 * The order of checks matters. Game over ignores keys; the intro and splash accept only the
	 * skip key; the right soft key opens the quit dialog from any non-menu state; an open dialog
	 * takes every key; then the menu, the ending and play handle the rest.
	 */
	protected final void keyPressed(int keyCode) {
		if(screenState==4){return;}
		// introTimer also counts the splash, so a left soft press there jumps straight to the
		// menu, skipping both the splash and the intro.
		if (introTimer < 280) {
			if (keyCode == -6) { // left soft key
				screenState =1;
				introTimer = 280;
			}
			return;
		}
		if (keyCode == -7 && screenState!=1) {
			dialog = true;
			screenState = 1;
			return;
		}
		// The left and right checks run after the confirm check, so a key that is both the left
		// soft key and the LEFT game action would confirm first.
		if (dialog) {
			if (keyCode == -6) { // left soft key
				dialog = false;
				if (yesno) {
					midlet.restartGame();
				} else {
					screenState =2;
				}
			}
			// In the dialog, left selects yes and right selects no. Left soft confirms: yes
			// restarts, no returns to play.
			if (getGameAction(keyCode) == LEFT) {
				yesno = true;
				return;
			}
			if (getGameAction(keyCode) == RIGHT) {
				yesno = false;
				return;
			}
			return;
		}
		if (screenState ==1) {
				handleKey(keyCode);
		}else if(endState == 1 ||endState == 2 ||endState == 3){
			// Only endStates 2 and 3 advance: 2 moves to the second speech and 3 to 4, which
			// resumes play. State 1 ends from the paint side.
			if(keyCode == -6 || getGameAction(keyCode)==FIRE){//keyCode == -6 是左软
				if(endState != 1){
					endState++;
				}
			}
			return;
		}else{
			if (keyCode == -6) { // left soft key
				canResume=true;
				screenState =1;
				return;
			}
		// Play input: the keypad switch sets keyMacro first, then the game-action switch
		// overwrites it. Directions map to 1 (left), 2 (right), 3 (up) and 4 (down), and fire maps
		// to 5.
		int val=getGameAction(keyCode);
		switch(keyCode){
		case Canvas.KEY_NUM1:
			keyMacro = 22;
			break;
		case Canvas.KEY_NUM3:
			keyMacro = 23;
			break;
		case Canvas.KEY_NUM7:
			keyMacro = 24;
			break;
		case Canvas.KEY_NUM9:
			keyMacro = 25;
			break;
		case Canvas.KEY_NUM0:
			keyMacro = 10;
			break;
		default:
			keyMacro = 0;
		}
		switch(val){
		case UP:
		case Canvas.KEY_NUM2:
			keyMacro = 3;
			break;
		case RIGHT:
		case Canvas.KEY_NUM6:
			keyMacro = 2;
			break;
		case DOWN:
		case Canvas.KEY_NUM8:
			keyMacro = 4;
			break;
		case LEFT:
		case Canvas.KEY_NUM4:
			keyMacro = 1;
			break;
		case FIRE:
		case Canvas.KEY_NUM5:
			keyMacro = 5;
			break;
		default:
			keyMacro = 0;
		}
		
		// Only the first press sends an action; a second press before release changes keyMacro
		// without calling setAction.
		if(!isPressed){
			playerState.setAction(keyMacro,scrollX);
			isPressed=true;
		}
		// Recorded for run()'s check that decides whether continuous movement continues.
		previousKeyCode = lastKeyCode;
		lastKeyCode = keyCode;
		}
	}
	
	/**
	 * Stops continuous movement and allows the next press to send an action.
	 */
	public final void keyReleased(int keyCode) {
		BoomMonkey.keepLooping = false;
		isPressed=false;
	}

	/**
	 * Menu input. The left soft key (-6) confirms, the right soft key (-7) goes back, LEFT and
	 * RIGHT change the item, and UP and DOWN turn help pages.
	 */
	private final void handleKey(int key) {
		if(key == -6){
			if(!inHelpScreen){
				switch(menuIndex){
				case 0:
					if(!canResume){
						// The logo and strip images are dropped here; drawMenu reloads them on the
						// level list because canResume is false.
						boboImage = null;
						menuImage = null;
						menuIndex = 10;
						if(hScores==null){
							hScores=new HighScores();
						}
						// Slot 1 is the lowest stored score, which run() compares against to
						// decide on name entry. Slot 11 holds the best level reached; values from
						// 1 to 4 unlock that many level choices, and anything else allows only
						// level 1.
						lowestScore=hScores.getScoreAt(1);
						if(0<hScores.getScoreAt(11)&&hScores.getScoreAt(11)<5){
							maxLevel=hScores.getScoreAt(11);
						}else{
							maxLevel=1;
						}
					}else{
						canResume=false;
						screenState=2;
					}
					break;
				case 1:
					pageMax=3;
					inHelpScreen=true;
					break;
				case 2:
					pageMax=3;
					inHelpScreen=true;
					break;
				case 3:
					pageMax=3;
					inHelpScreen=true;
					break;
				case 4:
					midlet.exitApp();
					break;
				case 10:
	    		case 11:
	    		case 12:
	    		case 13: 
	    			hScores=null;
		    		// For example, index 12 starts level 3. resetGame resets menuIndex, and the
		    		// line after it does so again.
		    		levelNumber = menuIndex - 9;
		    		inHelpScreen=false;
		    		resetGame();
		    		screenState=2;
			    	menuIndex=0;
			    	break;
				}
			}
			return;
		}else if(key==-7){
			if(!inHelpScreen){
				inHelpScreen=false;
				menuIndex=0;
			}else{
				inHelpScreen=false;
				if(canResume){
					screenState=2;
				}
				return;
			}
			return;
		}
		switch (getGameAction(key)) {
	    	case RIGHT:
	    		if(!inHelpScreen){
	    			if(menuIndex<10){
	    				// Main items wrap across 0 to 4.
	    				menuIndex=(menuIndex+1)%5;
	    			}else{
	    				// Level choices wrap within the unlocked count. For example, with
	    				// maxLevel = 3, index 12 goes to (2+1)%3 + 10 = 10.
	    				menuIndex=(menuIndex-10+1)%maxLevel +10;
	    			}
	    			return;
	    		}
	    		break;
	        case UP:
	        	if(helpDisplay)helpDisplay=false;
	        	pageIndex--;
	        	if(pageIndex<1){
	        		pageIndex=1;
	        		return;
	        	};
	        	break;
	        case LEFT:
	        	if(!inHelpScreen){
	        		if(menuIndex<10){
	        			// Adding 4 modulo 5 steps back with wrap, so item 0 goes to 4. The level
	        			// list does the same within maxLevel; for example, with 3 levels index 10
	        			// goes to (0+2)%3+10 = 12.
	        			menuIndex=(menuIndex+4)%5;
	        		}else{
	    				menuIndex=(menuIndex-10+maxLevel-1)%maxLevel +10;
	    			}
		        	return;
	        	}
	        	break;
	        case DOWN:
	        	// At the last page DOWN sets helpDisplay, which stops pageIndex from passing
	        	// pageMax.
	        	if(pageIndex>=pageMax)helpDisplay=true;
	        	if(!helpDisplay){
	        		pageIndex++;
	        		return;
	        	};
	        	break;
		}
	}

	/**
	 * Draws a small centred confirm/cancel box with the chosen option shown white on black. The
	 * box is as wide as both labels plus a tenth of the screen. The current translation is removed
	 * so the box is placed in screen coordinates, and it is restored at the end.
	 */
	private final void drawDialog(Graphics g, boolean yesno) {
		String yes = "确定";
		String no = "取消";
		int boxX = g.getFont().stringWidth(yes + no) + screenWidth / 10;
		int boxY = g.getFont().getHeight() + 4;
		int dX = g.getTranslateX();
		int dY = g.getTranslateY();
		g.translate(-dX, -dY);
		g.setClip((screenWidth - boxX) / 2 - 2,
				(screenHeight - boxY) / 2 - 2, boxX + 4, boxY + 4);
		g.setColor(0xffffff);
		g.fillRect((screenWidth - boxX) / 2,
				(screenHeight - boxY) / 2 - 2, boxX + 4, boxY + 4);
		g.setColor(0x000000);
		if (yesno) {
			g.fillRect((screenWidth - boxX) / 2 + 1,
					(screenHeight - boxY) / 2, g.getFont().stringWidth(yes) + 2, boxY - 2);
			g.drawString(no,
					(screenWidth - boxX) / 2 + boxX - g.getFont().stringWidth(no),
					(screenHeight - boxY) / 2 + 2, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xffffff);
			g.drawString(
					yes,
					(screenWidth - boxX) / 2 + 2,
					(screenHeight - boxY) / 2 + 2,
					Graphics.TOP | Graphics.LEFT);

		} else {
			g.fillRect(
					(screenWidth - boxX) / 2 + boxX - g.getFont().stringWidth(no) - 1,
					(screenHeight - boxY) / 2, g.getFont().stringWidth(no) + 2, boxY - 2);
			g.drawString(yes,
					(screenWidth - boxX) / 2 + 2,
					(screenHeight - boxY) / 2 + 2, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xffffff);
			g.drawString(
					no,
					(screenWidth - boxX) / 2 + boxX - g.getFont().stringWidth(no),
					(screenHeight - boxY) / 2 + 2, Graphics.TOP | Graphics.LEFT);
		}
		g.translate(dX, dY);
	}

	/**
	 * Rebuilds the world and player and loads levelNumber, so levelNumber must be set first. It
	 * resets score, bananas, 3 lives, scrolling, the ending and intro animation state, and the
	 * transition characters. It leaves screenState at 1, so callers that start play set 2
	 * afterwards.
	 */
	final void resetGame() {
		overImage = null;
		world = null;
		playerState =null;
		world = new LevelMap();
		playerState = new BoomMonkey();
		gameOver = false;
		screenState = 1;
		scrollX = 0;
		scorePoints = 0;
		bananaCount = 0;
		canResume=false;
		endingShown = false;
		maxScrollX = 0;
		world.loadLevel(levelNumber);
		BoomMonkey.lives = 3;
		BoomMonkey.posX = 0;
		BoomMonkey.posY = 0;
		BoomMonkey.state = BoomMonkey.STOP;
		BoomMonkey.jumping = false;
		BoomMonkey.keepLooping = false;
		LevelMap.startX = 0;
		jumpX = 176;
		jumpY = 138;
		runX = 176;
		runY = 138;
		jumpScreen = true;
		secondScreen = false;
		hopFrame = 0;
		jumpDirection = 0;
		runDirection = 0;
		jumpExtent = 2;
		runExtent = 2;
		runFlipFlop = true;
		endingShown = false;
		endState = 0;
		aStanding = true;
		bStanding = true;
		cStanding = true;
		dStanding = true;
		eStanding = true;
		aRow = 115;
		bRow = 115;
		cRow = 119;
		dRow = 117;
		eRow = 117;
		bounce = 0;
		ballFalling = true;
		bananaCount = 0;
		scorePoints = 0;
		blink = 0;
		wipeOut = 0;
		ballX = 0;
		ballY = 76;
		faceFrame = 0;		
		menuIndex=0;
		yesno=false;
	}

	/**
	 * Builds a fresh world and player for the next level, carrying over score, bananas and lives.
	 * Resetting wipeOut replays the opening wipe and the level title.
	 */
	private final void nextLevel() {
		world = null;
		playerState =null;
		world = new LevelMap();
		playerState = new BoomMonkey();
		levelNumber++;
		scrollX = 0;
		maxScrollX = 0;
		endingShown = false;
		world.loadLevel(levelNumber);
		BoomMonkey.posX = 0;
		BoomMonkey.posY = 0;
		BoomMonkey.state = BoomMonkey.STOP;
		BoomMonkey.jumping = false;
		BoomMonkey.keepLooping = false;
		LevelMap.startX = 0;
		wipeOut = 0;
	}
}
