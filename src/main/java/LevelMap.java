/*
 * Holds a side-scrolling tile map in static state, builds it from a level's ".scn" and ".spt"
 * resources, draws the visible columns, and resolves the player's contact with tiles, pickups,
 * enemies and falling shots. Each cell packs one value: below 100, the ones digit is base terrain
 * and the tens digit an overlay item; values of 100 and above are single tiles or markers for
 * enemy spawns and the start point. Enemies are created by drawMap when their column first scrolls
 * into view, and updateEntities then moves, draws and collides them each frame. Player state lives
 * in static BoomMonkey fields that updatePlayer and onTileHit set, and saveState/restoreState swap
 * the map for level 8 and back.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelMap {
    public static int startX = 0;
    public static int startY = 0;
    /**
     * Shared by every instance and replaced as a whole by restoreState.
     */
    public static byte[][] tiles;
    public static int rows = 6;
    public static int cols = 60;
    /**
     * Enemy objects spawned by drawMap; entityCount tracks how many it holds.
     */
    private final Vector entities = new Vector();
    private int entityCount = 0;
    /**
     * A single counter shared by all shots.
     */
    private int fallTimer = 0;
    public static Image tilesImage;
    public static Image tilesImage2;
    public static Image background;
    /**
     * Set when the player latches on to a hanging or climbing tile, which stops onTileHit from
     * latching again; this class never clears it.
     */
    public static boolean moveLocked = false;
    /**
     * Fixed pool of twelve; a slot with x == -1 is free.
     */
    private Shot[] shots = new Shot[12];
    private InputStream levelStream;
    /**
     * 0 means collisions are enabled; any other value counts up once per updateEntities call.
     */
    static int hitCooldown;
    /**
     * A copy of the map, plus [scrollX, posX, posY, maxScrollX], kept while in the bonus area;
     * both are null otherwise.
     */
    private byte[][] savedTiles;
    private int[] savedState;

    static {
        // If an image fails to load, its stack trace is printed and that image stays null.
        try {
            tilesImage = Image.createImage("/other.png");
            tilesImage2 = Image.createImage("/other2.png");
            background = Image.createImage("/Background.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    public LevelMap() {
        // Allocated with the current rows and cols; because the array is static, a new instance
        // replaces the map seen by all code.
        tiles = new byte[rows][cols];

        for(int index = 0; index < 12; ++index) {
            this.shots[index] = new Shot();
        }

    }

    /**
     * Resource names are "/00" plus the index, e.g. index 3 reads "/003.scn" and "/003.spt".
     */
    public final void loadLevel(int levelIndex) {
        String basePath = "/00" + levelIndex;
        // Only for this level is the map reallocated; otherwise the existing array is overwritten
        // cell by cell at the end.
        if(GameState.levelNumber == 2){
        	tiles = null;
        	cols = 60;
        	tiles = new byte[rows][cols];
        }

        byte[] levelData = new byte[rows * cols];

        try {
            this.levelStream = this.getClass().getResourceAsStream(basePath + ".scn");
            if(this.levelStream == null) {
                // A missing file returns before the copy step, so tiles keeps its previous
                // contents.
                return;
            }

            // Two header bytes are skipped; the rest is (code, column, row) byte triples.
            this.levelStream.read();
            this.levelStream.read();

            int tileCode;
            while((tileCode = this.levelStream.read()) != -1) {
                int column = this.levelStream.read();
                int row = this.levelStream.read();
                // The flat index row * cols + column uses the current cols, so file coordinates
                // must fall inside rows x cols.
                levelData[row * cols + column] = this.decodeTile(tileCode);
            }

            this.levelStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            this.levelStream = this.getClass().getResourceAsStream(basePath + ".spt");
            if(this.levelStream == null) {
                return;
            }

            // This file has three header bytes, and its codes are shifted by 10 before decoding,
            // so sprite code 1 decodes as 11 (121, an enemy) and code 4 as 14 (overlay 10).
            this.levelStream.read();
            this.levelStream.read();
            this.levelStream.read();

            int spriteCode;
            while((spriteCode = this.levelStream.read()) != -1) {
                int column = this.levelStream.read();
                int row = this.levelStream.read();
                if(levelData[row * cols + column] == 0) {
                    levelData[row * cols + column] = this.decodeTile(spriteCode + 10);
                } else {
                    // A non-empty cell is merged, e.g. terrain 2 plus a decoded 10 gives 12.
                    levelData[row * cols + column] = this.overlayTile(levelData[row * cols + column], spriteCode + 10);
                }
            }

            this.levelStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Every cell is written, zeros included, so nothing from the previous level survives.
        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < cols; ++column) {
                tiles[row][column] = levelData[row * cols + column];
            }
        }

    }

    /**
     * Draws only the columns from lastColumn - (screenWidth / 24 + 2) up to lastColumn, where
     * lastColumn is capped at cols. With a 240-pixel screen and offsetX 100, lastColumn is 4 + 10
     * + 2 = 16, so columns 4 through 15 are drawn.
     */
    public final void drawMap(Graphics graphics, int offsetX, int offsetY) {
        int viewX = offsetX < 0?0:offsetX;
        int lastColumn = cols < viewX / 24 + GameState.screenWidth / 24 + 2?cols:viewX / 24 + GameState.screenWidth / 24 + 2;
        graphics.setColor(0);
        graphics.fillRect(0, -24, GameState.screenWidth, GameState.screenHeight + 8);
        graphics.setClip(0, -24, GameState.screenWidth, 144);
        // The background is drawn twice, one screen width apart, so it wraps as the view scrolls.
        graphics.drawImage(background, GameState.screenWidth - viewX % GameState.screenWidth, -24, 0);
        graphics.drawImage(background, -viewX % GameState.screenWidth, -24, 0);

        for(int row = 0; row < rows; ++row) {
            for(int column = lastColumn - (GameState.screenWidth / 24 + 2); column < lastColumn; ++column) {
                if(column > lastColumn) {
                    break;
                }

                if(tiles[row][column] != 0) {
                    // A packed value such as 12 draws terrain 2 first and then overlay 10 on top
                    // of it.
                    if(tiles[row][column] / 100 == 0) {
                        if(tiles[row][column] % 10 != 0) {
                            this.drawTile(graphics, tiles[row][column] % 10, column * 24 - viewX, row * 24 - offsetY);
                        }

                        if(tiles[row][column] / 10 != 0) {
                            this.drawTile(graphics, tiles[row][column] / 10 * 10, column * 24 - viewX, row * 24 - offsetY);
                        }
                    } else {
                        switch(tiles[row][column]) {
                        // Spawn markers are cleared after the enemy is created, so each spawns
                        // once; enemies get world positions (column * 24, row * 24).
                        case 121:
                            this.entities.addElement(new Enemy(column * 24, row * 24, viewX, offsetY, 10, 0));
                            ++this.entityCount;
                            tiles[row][column] = 0;
                            break;
                        case 122:
                            // Kind 3 enemy; its fifth argument grows with the level number, e.g.
                            // 30 on level 2.
                            this.entities.addElement(new Enemy(column * 24, row * 24, viewX, offsetY, 10 + 10 * GameState.levelNumber, 3));
                            ++this.entityCount;
                            tiles[row][column] = 0;
                            break;
                        case 123:
                            // Records the player start in world pixels and clears the marker.
                            startX = column * 24;
                            startY = row * 24;
                            tiles[row][column] = 0;
                            break;
                        case 124:
                            tiles[row][column] = 0;
                            break;
                        default:
                            this.drawTile(graphics, tiles[row][column], column * 24 - viewX, row * 24 - offsetY);
                        }
                    }
                }
            }
        }

    }

    /**
     * Maps file codes to cell values: 0-2 become 100-102, 6-8 become terrain 1-3, and the other
     * codes use the table below; unknown codes decode to 0 (empty).
     */
    private final byte decodeTile(int code) {
        if(code < 3) {
            return (byte)(code + 100);
        } else if(code > 5 && code < 9) {
            return (byte)(code - 5);
        } else {
            switch(code) {
            case 3:
                return 103;
            case 4:
                return 40;
            case 5:
                return 4;
            case 9:
                return 5;
            case 10:
                return 124;
            case 11:
                return 121;
            case 12:
                return 122;
            case 13:
                return 123;
            case 14:
                return 10;
            case 15:
                return 20;
            case 16:
                return 30;
            default:
                return 0;
            }
        }
    }

    /**
     * Only terrain values below 6 accept an overlay, and only one that decodes to 10 or 30; every
     * other combination returns 0, which empties the cell.
     */
    private final byte overlayTile(int tile, int code) {
        if(tile < 6) {
            if(this.decodeTile(code) == 10) {
                return (byte)(tile + 10);
            }

            if(this.decodeTile(code) == 30) {
                return (byte)(tile + 30);
            }
        }

        return 0;
    }

    /**
     * Values not listed here, such as bare markers, draw nothing.
     */
    private final void drawTile(Graphics graphics, int tile, int x, int y) {
        switch(tile) {
        case 1:
            drawTileImage(graphics, tilesImage, x, y, 0, 24);
            break;
        case 2:
            drawTileImage(graphics, tilesImage, x, y, 24, 24);
            break;
        case 3:
            drawTileImage(graphics, tilesImage, x, y, 48, 24);
            break;
        case 4:
            drawTileImage(graphics, tilesImage, x, y, 120, 0);
            break;
        case 5:
            drawTileImage(graphics, tilesImage, x, y, 72, 24);
            break;
        case 10:
            drawTileImage(graphics, tilesImage2, x, y, 0, 24);
            break;
        case 20:
            drawTileImage(graphics, tilesImage2, x, y, 24, 24);
            break;
        case 30:
            drawTileImage(graphics, tilesImage2, x, y, 48, 24);
            break;
        case 40:
            drawTileImage(graphics, tilesImage, x, y, 96, 0);
            break;
        case 100:
            drawTileImage(graphics, tilesImage, x, y, 0, 0);
            break;
        case 101:
            drawTileImage(graphics, tilesImage, x, y, 24, 0);
            break;
        case 102:
            drawTileImage(graphics, tilesImage, x, y, 48, 0);
            break;
        case 103:
            drawTileImage(graphics, tilesImage, x, y, 72, 0);
        }

    }

    /**
     * The clip limits drawing to one 24x24 cell, and the sheet is shifted so that (srcX, srcY)
     * lands at (x, y); anchor 20 is Graphics.TOP | Graphics.LEFT. E.g. srcX 24, srcY 24 draws the
     * sheet at (x - 24, y - 24).
     */
    public static final void drawTileImage(Graphics graphics, Image image, int x, int y, int srcX, int srcY) {
        graphics.setClip(x, y, 24, 24);
        graphics.drawImage(image, x - srcX, y - srcY, 20);
    }

    /**
     * Tests the player's 24-pixel box at inset points 5 and 18 pixels from its top-left, in world
     * columns (scrollOffset + playerX) wrapped modulo cols. Each corner goes to onTileHit before
     * any fall is decided.
     */
    public final void updatePlayer(int scrollOffset, int playerX, int playerY) {
        int topRow = (playerY + 5) / 24;
        int bottomRow = (playerY + 18) / 24;
        int leftColumn = (scrollOffset + playerX + 5) / 24 % cols;
        int rightColumn = (scrollOffset + playerX + 18) / 24 % cols;
        this.onTileHit(scrollOffset, topRow, leftColumn);
        this.onTileHit(scrollOffset, topRow, rightColumn);
        this.onTileHit(scrollOffset, bottomRow, leftColumn);
        this.onTileHit(scrollOffset, bottomRow, rightColumn);
        // This row is clamped to the last row, so a player at the very bottom stays inside the grid.
        int belowRow = (playerY + 24) / 24;
        if(belowRow > rows - 1) {
            belowRow = rows - 1;
        }

        // Starts a fall when both top corners and the row below are empty and the player is not in
        // a plain jump (jumping without hanging or climbing); states 10-19 (state / 10 == 1) keep
        // their state.
        if(tiles[topRow][(scrollOffset + playerX + 18) / 24 % cols] == 0 && tiles[topRow][leftColumn] == 0 && tiles[belowRow][rightColumn] == 0 && tiles[belowRow][leftColumn] == 0 && (BoomMonkey.climbing || BoomMonkey.hanging || !BoomMonkey.jumping)) {
            if(!BoomMonkey.falling) {
                BoomMonkey.falling = true;
            }

            if(BoomMonkey.state != BoomMonkey.FALL && BoomMonkey.state / 10 != 1) {
                BoomMonkey.state = BoomMonkey.FALL;
            }

            BoomMonkey.jumping = false;
            BoomMonkey.canMove = true;
            BoomMonkey.hanging = false;
            BoomMonkey.climbing = false;
        }

        // A hanging or climbing player whose body is clear drops off when the tile below the right
        // edge is in the 100-199 range.
        if((BoomMonkey.hanging || BoomMonkey.climbing) && tiles[topRow][leftColumn] == 0 && tiles[topRow][rightColumn] == 0 && tiles[(playerY + 18) / 24][leftColumn] == 0 && tiles[(playerY + 18) / 24][rightColumn] == 0 && tiles[belowRow][rightColumn] / 100 == 1) {
            BoomMonkey.falling = true;
            BoomMonkey.jumping = false;
            BoomMonkey.canMove = true;
            BoomMonkey.hanging = false;
            BoomMonkey.climbing = false;
        }

        // A walking player is probed at 8 and 15 pixels: if both top cells are empty and neither
        // cell below is a 100s tile or 40, the player starts falling and is nudged down 2 pixels.
        if(BoomMonkey.canMove && !BoomMonkey.falling && !BoomMonkey.jumping && tiles[topRow][(scrollOffset + playerX + 8) / 24 % cols] == 0 && tiles[belowRow][(scrollOffset + playerX + 8) / 24 % cols] / 100 != 1 && tiles[belowRow][(scrollOffset + playerX + 8) / 24 % cols] != 40 && tiles[topRow][(scrollOffset + playerX + 15) / 24 % cols] == 0 && tiles[belowRow][(scrollOffset + playerX + 15) / 24 % cols] / 100 != 1 && tiles[belowRow][(scrollOffset + playerX + 15) / 24 % cols] != 40) {
            BoomMonkey.falling = true;
            BoomMonkey.posY += 2;
            BoomMonkey.hanging = false;
            BoomMonkey.climbing = false;
        }

        // With 6 rows the map is 144 pixels tall, so any playerY of 114 or more costs a life.
        if(playerY + 30 >= rows * 24) {
            this.loseLife();
            BoomMonkey.falling = false;
        }

    }

    /**
     * Negative indices are clamped to 0 and the last column is ignored, so the column + 1 lookups
     * below stay inside the row.
     */
    public final void onTileHit(int scrollOffset, int row, int column) {
        if(row < 0) {
            row = 0;
        }

        if(column < 0) {
            column = 0;
        }

        if(column + 1 >= cols) {
            return;
        }

        switch(tiles[row][column]) {
        case 1:
        case 2:
        case 3:
            // Terrain 1-3 latches the player in the hanging state and snaps posY to the top of the
            // cell; moveLocked prevents latching again on later frames.
            if(!BoomMonkey.climbing && !moveLocked) {
                BoomMonkey.hanging = true;
                BoomMonkey.climbing = false;
                BoomMonkey.canMove = false;
                BoomMonkey.falling = false;
                moveLocked = true;
                BoomMonkey.state = BoomMonkey.HOLD;
                BoomMonkey.posY = row * 24;
            }

            if(column - 1 >= 0 && tiles[row][column - 1] == 2 || column + 1 <= cols && tiles[row][column + 1] == 2) {
                BoomMonkey.canMove = false;
                BoomMonkey.hanging = true;
                BoomMonkey.climbing = false;
                moveLocked = true;
                // canMove was just cleared, so this breaks when the cells under the player's left
                // and right edges differ or the player is falling, leaving posY unchanged.
                if(!BoomMonkey.canMove && (tiles[(BoomMonkey.posY + 23) / 24][(BoomMonkey.posX + 1 + scrollOffset) / 24] != tiles[(BoomMonkey.posY + 23) / 24][(BoomMonkey.posX + scrollOffset + 23) / 24] || BoomMonkey.falling)) {
                    break;
                }

                BoomMonkey.posY = row * 24;
            }
            break;
        case 4:
        case 5:
            // Terrain 4-5 latches the player in the climbing state and aligns posX to the cell's
            // screen x.
            if(!BoomMonkey.hanging && !moveLocked) {
                BoomMonkey.climbing = true;
                BoomMonkey.hanging = false;
                BoomMonkey.canMove = false;
                BoomMonkey.falling = false;
                BoomMonkey.state = BoomMonkey.HOLD;
                moveLocked = true;
                BoomMonkey.posX = column * 24 - scrollOffset;
            }

            if(row - 1 >= 0 && tiles[row - 1][column] == 4 || row + 1 < rows && tiles[row + 1][column] == 4) {
                BoomMonkey.canMove = false;
                BoomMonkey.hanging = false;
                BoomMonkey.climbing = true;
                moveLocked = true;
                if(BoomMonkey.canMove) {
                    BoomMonkey.posX = column * 24 - scrollOffset;
                }
            }
            break;
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
            // Overlay 10 on any terrain adds one to bananaCount and 10 points, and keeps the
            // terrain digit, e.g. 12 becomes 2.
            ++GameState.bananaCount;
            GameState.scorePoints += 10;
            tiles[row][column] = (byte)(tiles[row][column] % 10);
            break;
        case 20:
            // Value 20 only ever appears alone, since overlayTile adds only 10 or 30 to terrain.
            tiles[row][column] = 0;
            // The same tile both enters and leaves the bonus area: outside it, it saves and loads
            // level 8, and inside it, it restores the saved state.
            if(!GameState.inBonusArea) {
                this.saveState();
            } else {
                this.restoreState();
            }
            break;
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
            // Clears the overlay and releases one shot from this cell into the first free slot;
            // when all 12 are in flight, nothing is released.
            tiles[row][column] = (byte)(tiles[row][column] % 10);

            for(int index = 0; index < 12; ++index) {
                if(this.shots[index].x == -1) {
                    this.shots[index].x = column * 24;
                    this.shots[index].y = row * 24;
                    break;
                }
            }
            break;
        case 40:
            // Tile 40 reacts only to a jumping or falling player. A falling player is snapped to
            // the cell grid, e.g. posY 50 becomes 48, and the tile turns into 103.
            if(!BoomMonkey.jumping && !BoomMonkey.falling) {
                break;
            }

            if(BoomMonkey.falling) {
                BoomMonkey.posY = BoomMonkey.posY / 24 * 24;
            }

            tiles[row][column] = 103;
            ++GameState.bananaCount;
            GameState.scorePoints += 10;
        }

    }

    /**
     * Shot positions are world pixels, offset for drawing and shown with tile 30's image.
     * fallTimer is shared, so once it exceeds 5 every active shot drops 6 pixels per call. A shot
     * past screenHeight - 24 is freed and resets the timer.
     */
    public final void drawShots(Graphics graphics, int offsetX, int offsetY) {
        for(int index = 0; index < 12; ++index) {
            if(this.shots[index].x != -1) {
                ++this.fallTimer;
                if(this.fallTimer > 5) {
                    this.shots[index].y += 6;
                }

                drawTileImage(graphics, tilesImage2, this.shots[index].x - offsetX, this.shots[index].y - offsetY, 48, 24);
                if(this.shots[index].y > GameState.screenHeight - 24) {
                    this.shots[index].x = this.shots[index].y = -1;
                    this.fallTimer = 0;
                }
            }
        }

    }

    public final void updateEntities(Graphics graphics, int offsetX, int offsetY) {
        // After a hit sets hitCooldown to 1, it counts up once per call and returns to 0 once
        // above 40, so collisions are ignored for about 40 calls.
        if(hitCooldown > 40 || hitCooldown == 0) {
            hitCooldown = 0;
        } else {
            ++hitCooldown;
        }

        int deadIndex = -1;

        for(int index = 0; index < this.entityCount; ++index) {
            Enemy enemy = (Enemy)this.entities.elementAt(index);
            enemy.setPosition(offsetX, offsetY);
            // Kind 3 sets endState from its screen x: 2 when posX is below screenWidth - 24, 1
            // when it is below screenWidth + 4.
            if(enemy.kind == 3 && !GameState.endingShown) {
                if(enemy.posX < GameState.screenWidth - 24) {
                    GameState.endState = 2;
                } else if(enemy.posX < GameState.screenWidth + 4) {
                    GameState.endState = 1;
                }
            }

            // Contact while falling or jumping sets the enemy's state (90 for kind 3, 50 plus 20
            // points for other kinds); any other contact costs a life.
            if(Enemy.overlapsNear(BoomMonkey.posX, BoomMonkey.posY, enemy.posX, enemy.posY) && enemy.alive && !enemy.busy && hitCooldown == 0) {
                if(BoomMonkey.falling || BoomMonkey.jumping) {
                    if(enemy.kind == 3) {
                        enemy.state = 90;
                    } else {
                        enemy.state = 50;
                        GameState.scorePoints += 20;
                    }
                } else {
                    this.loseLife();
                }

                hitCooldown = 1;
            }

            for(int shotIndex = 0; shotIndex < 12; ++shotIndex) {
                // Shot positions are converted to screen space before they are compared with the
                // enemy's position.
                if(this.shots[shotIndex].x != -1 && Enemy.overlapsSide(this.shots[shotIndex].x - offsetX, this.shots[shotIndex].y - offsetY, enemy.posX, enemy.posY) && enemy.alive && !enemy.busy && hitCooldown == 0) {
                    if(enemy.kind == 3) {
                        enemy.state = 90;
                    } else {
                        enemy.state = 50;
                    }

                    GameState.scorePoints += 10;
                    hitCooldown = 1;
                }
            }

            Enemy.draw(graphics, enemy);
            if(enemy.throwing) {
                enemy.drawProjectile(graphics);
                if(Enemy.overlapsCore(BoomMonkey.posX, BoomMonkey.posY, enemy.throwX, enemy.throwY)) {
                    this.loseLife();
                }
            }

            Enemy.update(enemy);
            // Only the last dead index found is kept, so at most one enemy is removed per call,
            // and the final element of the list is never removed here.
            if(!enemy.alive && index < this.entityCount - 1) {
                deadIndex = index;
            }
        }

        if(deadIndex != -1) {
            this.entities.removeElementAt(deadIndex);
            --this.entityCount;
        }

    }

    /**
     * Sets GameState.gameOver once lives reach 0 or below; the float-up state and screen state 4
     * are set in every case.
     */
    private final void loseLife() {
        --BoomMonkey.lives;
        if(BoomMonkey.lives <= 0) {
            GameState.gameOver = true;
        }

        BoomMonkey.state = BoomMonkey.FLOAT_UP;
        GameState.screenState = 4;
    }

    /**
     * The map is copied rather than referenced, because loadLevel(8) usually overwrites the tiles
     * array in place; savedState holds scrollX, posX, posY and maxScrollX at indexes 0-3.
     */
    public final void saveState() {
        this.savedTiles = new byte[rows][cols];
        this.savedState = new int[4];

        for(int row = 0; row < rows; ++row) {
            for(int column = 0; column < cols; ++column) {
                this.savedTiles[row][column] = tiles[row][column];
            }
        }

        this.savedState[0] = GameState.scrollX;
        this.savedState[1] = BoomMonkey.posX;
        this.savedState[2] = BoomMonkey.posY;
        this.savedState[3] = GameState.maxScrollX;
        this.loadLevel(8);
        GameState.scrollX = 0;
        BoomMonkey.posX = 0;
        BoomMonkey.posY = 0;
        GameState.inBonusArea = true;
        GameState.wipeOut = 0;
    }

    /**
     * Must follow saveState, since it reads savedState; onTileHit keeps this order through
     * GameState.inBonusArea. The saved array becomes tiles directly, and nulling the fields marks
     * that no state is saved.
     */
    public final void restoreState() {
        tiles = this.savedTiles;
        GameState.scrollX = this.savedState[0];
        BoomMonkey.posX = this.savedState[1];
        BoomMonkey.posY = this.savedState[2];
        GameState.maxScrollX = this.savedState[3];
        this.savedTiles = null;
        this.savedState = null;
        GameState.inBonusArea = false;
        GameState.bonusTimer = 0;
    }

    /**
     * A falling shot in world pixels; x == -1 means the slot is free.
     */
    class Shot {
        int x = -1;
        int y = -1;
    }
}
