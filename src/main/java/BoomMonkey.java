/*
 * Moves and draws the player character as a state machine that advances one step per updateAndDraw
 * call. setAction turns an input action into the first state of a walk, bar, climb or jump
 * sequence, based on the canMove, hanging and climbing flags. updateAndDraw then runs the jump
 * arc, one state step and, while falling, a gravity step. Each step draws one region of a single
 * sprite sheet and moves only as far as scanLeft, scanRight, scanUp or applyGravity allow after
 * probing LevelMap.tiles. Position, state and movement flags are static and shared with GameState
 * and LevelMap, and resetGame restores them for a new game.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoomMonkey {
    
    // --------------------------- ACTION CONSTANTS --------------------------- //
    
    // Actions passed to setAction
    public static final int MOVE_LEFT      = 1;
    public static final int MOVE_RIGHT     = 2;
    public static final int MOVE_UP        = 3;
    public static final int MOVE_DOWN      = 4;
    /**
     * MOVE_REST makes a grounded monkey jump, or lets go of a bar or climb; see setAction.
     */
    public static final int MOVE_REST      = 5;
    
    // --------------------------- MONKEY CONSTANTS --------------------------- //
    
    // States and actions    
    static final int STOP                  = 50;
    /**
     * REST1 and REST2 form the idle animation that STOP enters after standing still long enough;
     * both lead back to STOP.
     */
    private static final int REST1         = 51;
    private static final int REST2         = 52;
    
    /**
     * Each numbered group is one sequence: updateAndDraw moves to the next state on each call, and
     * the last state loops to the first while keepLooping is set, or else ends in STOP or HOLD.
     */
    private static final int MOVE_LEFT1    = 10;
    private static final int MOVE_LEFT2    = 11;
    private static final int MOVE_LEFT3    = 12;
    private static final int MOVE_LEFT4    = 13;
    private static final int MOVE_RIGHT1   = 14;
    private static final int MOVE_RIGHT2   = 15;
    private static final int MOVE_RIGHT3   = 16;
    private static final int MOVE_RIGHT4   = 17;
    
    private static final int HANG_LEFT1    = 20; 
    private static final int HANG_LEFT2    = 21;
    private static final int HANG_LEFT3    = 22;
    private static final int HANG_LEFT4    = 23;
    private static final int HANG_RIGHT1   = 24; 
    private static final int HANG_RIGHT2   = 25;
    private static final int HANG_RIGHT3   = 26;
    private static final int HANG_RIGHT4   = 27;
    
    /**
     * Sideways climbs have three frames and have no looping branch.
     */
    private static final int CLIMB_LEFT1   = 30;
    private static final int CLIMB_LEFT2   = 31;
    private static final int CLIMB_LEFT3   = 32;
    private static final int CLIMB_RIGHT1  = 34;
    private static final int CLIMB_RIGHT2  = 35;
    private static final int CLIMB_RIGHT3  = 36;
    
    /**
     * Climbing up has three frames and climbing down four; both loop while keepLooping is set.
     */
    private static final int CLIMB_UP1     = 40;
    private static final int CLIMB_UP2     = 41;
    private static final int CLIMB_UP3     = 42;
    private static final int CLIMB_DOWN1   = 44;
    private static final int CLIMB_DOWN2   = 45;
    private static final int CLIMB_DOWN3   = 46;
    private static final int CLIMB_DOWN4   = 47;
    
    /**
     * These have package access; HOLD is reached from bar and climb sequences, while FLOAT_UP and
     * FALL are only read in this class.
     */
    static final int HOLD                  = 71;
    static final int FLOAT_UP              = 72;
    static final int FALL                  = 73;
    
    // ---------------------------------- VARIABLES --------------------------------- //
    
    // Images and sprites
    public static Image monkeySprite;
    
    // Booleans and flags
    public static boolean    keepLooping = false;
    
    /**
     * posX is on screen and every tile lookup adds the caller's xOffset to it, while posY is used
     * directly as a map pixel row, 24 pixels per tile.
     */
    public static int        posX, posY;
    public static int        state;
    /**
     * Starts true so the first updates pull the monkey down until applyGravity finds ground and
     * clears it.
     */
    public static boolean    falling = true;    
    
    /**
     * Set by MOVE_REST only while standing on a blocking tile; the jump block clears it after its
     * last frame.
     */
    public static boolean    jumping;
    /**
     * Gates both walking in setAction and the jump arc in updateAndDraw; applyGravity sets it back
     * to true on landing.
     */
    public static boolean    canMove = true;
    /**
     * hanging and climbing select bar and climb sequences in setAction, and applyGravity clears
     * both whenever it finds no room to fall.
     */
    public static boolean    hanging = false;
    public static boolean    climbing = false;
    
    public static int        lives = 3;
    
    // Misc  
    public        int        jumpHeight = 17;
    /**
     * Jump offset: it is reset to jumpHeight on landing, the rising half of a jump subtracts 3 per
     * frame and the falling half adds 3, and offsetY - 1 is the scan range for that frame.
     */
    private       int        offsetY;
    public static int        animFrame = 0;
    /**
     * Set only when a walk cycle ends without looping; STOP and the rest poses use it to pick a
     * clip region.
     */
    private       boolean    facingRight = true;
    /**
     * Idle counter shared by STOP, REST1 and REST2: STOP lasts 501 calls, REST1 4 and REST2 3.
     * Only those transitions reset it, so a count left from an interrupted STOP carries into the
     * next one.
     */
    private       int        timer = 0;
   
    static {
        // Loaded once when the class initialises; if loading throws, the trace is printed and
        // monkeySprite stays null.
        try {
            monkeySprite = Image.createImage("/boomMonkey.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    // ------------------------------------ RESET ------------------------------------ //
    
    public static final void resetGame() {
        // Prepare game for playing
        GameState.scrollX = LevelMap.startX;
        GameState.maxScrollX = LevelMap.startX;
        // Screen state 2 lies in the 2 to 6 range that BoomTest.pauseApp treats as a game in
        // progress.
        GameState.screenState = 2;        
        // posX is screen-relative, so 0 puts the monkey at the left screen edge.
        posX = 0;
        posY = LevelMap.startY;
        // Only static fields can be set here; the instance fields offsetY, timer and facingRight
        // keep their values.
        state = STOP;
        jumping = false;
        keepLooping = false;
        GameState.endingShown = false;
        // With falling set, the gravity step of the next updateAndDraw drops the monkey until
        // applyGravity lands it.
        falling = true;  
    }
    
    // -------------------------- MAP MOVEMENT AND CHECKING  ----------------------------- //
    
    public final void updateAndDraw(Graphics       g, 
                                    int            xOffset) {
       
        // Jump arc, run before the state step. With jumpHeight 17 and offsetY 17, jumpHeight / 3
        // is 5. Frames 0 to 4 rise with scan ranges 16, 13, 10, 7 and 4. Frame 5 is the apex and
        // does not move. Frames 6 to 11 fall with ranges 4, 7, 10, 13, 16 and 19.
        if (jumping & canMove) {
            // Rising goes through scanUp, so a ceiling shortens each step instead of ending the
            // jump.
            if (animFrame < jumpHeight / 3) {
                // Check map for walls
                posY -= scanUp(xOffset, posX, posY, offsetY-1);
                
                // Reduce current jump offset
                offsetY -= 3;
                
            } else if (animFrame > jumpHeight / 3) {
                // Increase current drop offset
                offsetY+= 3;
                
                // Drop into obstacles
                posY += applyGravity(xOffset, posX, posY, offsetY-1);
            }
            
            // Do different frames for different animation
            if (animFrame == 0) {
                // Frame 0 is the take-off pose, frame 2 the apex and frame 1 every other frame of
                // the arc.
                drawFrame(g, 0);                
            }
            else if (animFrame == jumpHeight / 3) {
                drawFrame(g, 2);                
            }
            else {
                drawFrame(g, 1);                
            }
                         
            // The counter advances after drawing, so with jumpHeight 17 the end test (34 / 3 = 11)
            // first passes when animFrame reaches 12, after twelve frames.
            animFrame++;
            
            // Stop action after the jump
            if (animFrame > 2 * jumpHeight / 3) {
                jumping = false;
                // Restoring offsetY and animFrame here readies the next jump even when
                // applyGravity skipped its reset because jumping was still set when it landed.
                offsetY = jumpHeight;
                animFrame = 0;        
            }            
        }
        
        // Each case draws one pose, moves by whatever the scan allows and sets the state for the
        // next call; any nudge applied for drawing is undone before the scan, so it never changes
        // posX or posY.
        switch (state) {
            
            // Animate and move left
            case MOVE_LEFT1:
                // While falling the walk shows the single fall frame 1; the walk frames are only
                // drawn on the ground and only while no jump is in progress.
                if (falling) drawFrame(g, 1); else if (!jumping) drawSprite(g, monkeySprite, posX, posY, 2, 2, 21, 22, false);
                // scanLeft returns a negative step or 0, so adding it moves left by up to 2 pixels
                // or not at all.
                posX += scanLeft(xOffset, posX, posY, -2);
                state = MOVE_LEFT2;
            
                break;
                
            case MOVE_LEFT2:
                // This pose is drawn one pixel right and one pixel up to line it up, then posX and
                // posY are put back.
                if (falling) drawFrame(g, 1); else { posX++; posY--;
                                                      if (!jumping) drawSprite(g, monkeySprite, posX, posY, 27, 3, 20, 21, false); posX--; posY++; }
                posX += scanLeft(xOffset, posX, posY, -4);
                state = MOVE_LEFT3;
            
                break;
            
            case MOVE_LEFT3:
                if (falling) drawFrame(g, 1); else if (!jumping) drawSprite(g, monkeySprite, posX, posY, 2, 2, 21, 22, false);
                posX += scanLeft(xOffset, posX, posY, -2);
                state = MOVE_LEFT4;
            
                break;
            
            case MOVE_LEFT4:
                if (falling) drawFrame(g, 1); else { posX++; posY--;
                                                      if (!jumping) drawSprite(g, monkeySprite, posX, posY, 51, 3, 20, 21, false); posX--; posY++; }
                // A full left cycle moves at most 2 + 4 + 2 + 4 = 12 pixels.
                posX += scanLeft(xOffset, posX, posY, -4);
                
                if (keepLooping) state = MOVE_LEFT1; else { state = STOP; facingRight = false; }
                break;
            
            // Animate and move right
            case MOVE_RIGHT1:
                if (falling) drawFrame(g, 1); else if (!jumping) drawSprite(g, monkeySprite, posX, posY, 74, 2, 21, 22, true);
                posX += scanRight(xOffset, posX, posY, +2);
                state = MOVE_RIGHT2;
            
                break;
            
            case MOVE_RIGHT2:
                if (falling) drawFrame(g, 1); else { posY++;
                                                      // The right-walk poses are lowered by one pixel
                                                      // instead of being shifted sideways.
                                                      if (!jumping) drawSprite(g, monkeySprite, posX, posY, 98, 3, 20, 21, true); posY--; }
                posX += scanRight(xOffset, posX, posY, +4);
                state = MOVE_RIGHT3;
            
                break;
            
            case MOVE_RIGHT3:
                if (falling) drawFrame(g, 1); else if (!jumping) drawSprite(g, monkeySprite, posX, posY, 74, 2, 21, 22, true);
                posX += scanRight(xOffset, posX, posY, +2);
                state = MOVE_RIGHT4;
                
                break;
            
            case MOVE_RIGHT4:
                if (falling) drawFrame(g, 1); else { posY++;
                                                      if (!jumping) drawSprite(g, monkeySprite, posX, posY, 122, 3, 20, 21, true); posY--; }
                posX += scanRight(xOffset, posX, posY, +4);
                
                if (keepLooping) state = MOVE_RIGHT1; else { state = STOP; facingRight = true; }
                break;
            
            // Move left along a bar
            case HANG_LEFT1:                
                // Bar poses are drawn even while a jump is in progress, unlike the walk poses.
                if (falling) drawFrame(g, 1); else { posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false); posY--; }
                posX += scanLeft(xOffset, posX, posY, -2);
                state = HANG_LEFT2;
                
                break;
            
            case HANG_LEFT2:
                if (falling) drawFrame(g, 1); else { posX-=4; posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 4, 72, 19, 24, false); posX+=4; posY--; }
                posX += scanLeft(xOffset, posX, posY, -4);
                state = HANG_LEFT3;
                
                break;
            
            case HANG_LEFT3:
                if (falling) drawFrame(g, 1); else { posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false); posY--; }
                posX += scanLeft(xOffset, posX, posY, -2);
                state = HANG_LEFT4;
                
                break;
            
            case HANG_LEFT4:
                if (falling) drawFrame(g, 1); else { posX-=3; posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 48, 48, 19, 24, false); posX+=3; posY--; }
                posX += scanLeft(xOffset, posX, posY, -4);
                
                // Left and right bar moves that end without keepLooping go to HOLD, which draws a
                // fixed frame and stays there until another action changes state.
                if (keepLooping) state = HANG_LEFT1; else state = HOLD;
                break;                
                
            // Move right along a bar
            case HANG_RIGHT1:
                if (falling) drawFrame(g, 1); else { posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false); posY--; }
                posX += scanRight(xOffset, posX, posY, +2);
                state = HANG_RIGHT2;
                
                break;
            
            case HANG_RIGHT2:
                if (falling) drawFrame(g, 1); else { posX+=4; posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 97, 48, 19, 24, true); posX-=4; posY--; }
                posX += scanRight(xOffset, posX, posY, +4);
                state = HANG_RIGHT3;
                
                break;
            
            case HANG_RIGHT3:
                if (falling) drawFrame(g, 1); else { posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false); posY--; }
                posX += scanRight(xOffset, posX, posY, +2);
                state = HANG_RIGHT4;
                
                break;
            
            case HANG_RIGHT4:
                if (falling) drawFrame(g, 1); else { posX+=4; posY++;
                                                      drawSprite(g, monkeySprite, posX, posY, 125, 48, 19, 24, true); posX-=4; posY--; }
                posX += scanRight(xOffset, posX, posY, +4);
                
                if (keepLooping) state = HANG_RIGHT1; else state = HOLD;
                break;  
                
            // Climb off leftwards
            case CLIMB_LEFT1:  
                // Climb poses ignore the falling flag and are always drawn.
                posX+=2; posY++;
                drawSprite(g, monkeySprite, posX, posY, 4, 72, 19, 24, false); 
                posX-=2; posY--;
                // Sideways climbs move up to 8 pixels a frame, twice the walk step, and the draw
                // offsets are undone before scanning.
                posX += scanLeft(xOffset, posX, posY, -8);
                             
                state = CLIMB_LEFT2;
                break;
                
            case CLIMB_LEFT2:
                posX--; posY++;
                drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false);
                posX++; posY--;
                posX += scanLeft(xOffset, posX, posY, -8);
                
                state = CLIMB_LEFT3;
                break;
            
            case CLIMB_LEFT3:
                posX-=3; posY++;
                drawSprite(g, monkeySprite, posX, posY, 97, 48, 19, 24, true);
                posX+=3; posY--;
                // After the third climb frame there is no looping branch, so a sideways climb
                // always ends in HOLD.
                posX += scanLeft(xOffset, posX, posY, -8);
                
                state = HOLD;
                break;
            
            // Climb off rightwards
            case CLIMB_RIGHT1:                
                posX+=2; posY++;
                drawSprite(g, monkeySprite, posX, posY, 97, 48, 19, 24, true);
                posX-=2; posY--;
                posX += scanRight(xOffset, posX, posY, +8);
                
                state = CLIMB_RIGHT2;
                break;
            
            case CLIMB_RIGHT2:
                posX+=5; posY++;
                drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false);
                posX-=5; posY--;
                posX += scanRight(xOffset, posX, posY, +8);
                
                state = CLIMB_RIGHT3;
                break;
            
            case CLIMB_RIGHT3:
                posX+=8; posY--;
                drawSprite(g, monkeySprite, posX, posY, 4, 72, 19, 24, false);
                posX-=8; posY++;
                posX += scanRight(xOffset, posX, posY, +8);
                
                state = HOLD;
                break;
            
            // Climb up
            case CLIMB_UP1:
                posY+=2;
                drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false);
                posY-=2;
                // scanUp returns a positive clear distance, so it is subtracted; a blocked ceiling
                // gives 0 and the frame plays in place.
                posY -= scanUp(xOffset, posX, posY, 2);
                
                state = CLIMB_UP2;
                break;
            
            case CLIMB_UP2:
                posY++;
                drawSprite(g, monkeySprite, posX, posY, 26, 96, 20, 23, false);
                posY--;
                posY -= scanUp(xOffset, posX, posY, 4);
                
                state = CLIMB_UP3;
                break;
            
            case CLIMB_UP3:
                drawSprite(g, monkeySprite, posX, posY, 50, 97, 20, 21, false);
                posY -= scanUp(xOffset, posX, posY, 2);
                
                if (keepLooping) state = CLIMB_UP1; else state = HOLD;
                break;
            
            // Climb down
            case CLIMB_DOWN1:
                posY++;
                drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false);
                posY--;
                // applyGravity also serves as the descent: if nothing below is clear, it lands the
                // monkey, clears climbing and hanging and replaces this state with STOP, ending
                // the climb early.
                posY += applyGravity(xOffset, posX, posY, 2);
                
                state = CLIMB_DOWN2;
                break;
            
            case CLIMB_DOWN2:
                drawSprite(g, monkeySprite, posX, posY, 122, 98, 20, 22, false);
                posY += applyGravity(xOffset, posX, posY, 4);
                
                state = CLIMB_DOWN3;
                break;
            
            case CLIMB_DOWN3:
                posY++;
                drawSprite(g, monkeySprite, posX, posY, 2, 48, 20, 24, false);
                posY--;
                posY += applyGravity(xOffset, posX, posY, 2);
                
                state = CLIMB_DOWN4;
                break;
            
            case CLIMB_DOWN4:
                drawSprite(g, monkeySprite, posX, posY, 98, 98, 20, 22, true);
                posY += applyGravity(xOffset, posX, posY, 4);
                
                if (keepLooping) state = CLIMB_DOWN1; else state = HOLD;
                break;
                
            // Stop and rest
            case STOP:
                // While jumping, the jump block has already drawn a pose, so the standing pose is
                // skipped.
                if (!jumping) {
                    if (facingRight)
                        drawSprite(g, monkeySprite, posX, posY, 74, 2, 21, 22, facingRight);
                    else
                        drawSprite(g, monkeySprite, posX, posY, 2, 2, 21, 22, !facingRight);
                }
                timer++;
                if (timer > 500) { state = REST1; timer = 0; }
                break;
                
            case REST1:
                // Rest poses are drawn one pixel to the right and posX is restored afterwards;
                // only the right-facing poses differ from STOP, and the left-facing branch reuses
                // the standing frame.
                posX++;
                if (!jumping) {
                    if (facingRight)
                        drawSprite(g, monkeySprite, posX, posY, 27, 121, 20, 23, facingRight);
                    else
                        drawSprite(g, monkeySprite, posX, posY, 2, 2, 21, 22, !facingRight);
                }
                posX--;
                timer++;
                if (timer > 3) { state = REST2; timer = 0; }
                break;
                
            case REST2:
                posX++;
                if (!jumping) {
                    if (facingRight)
                        drawSprite(g, monkeySprite, posX, posY, 51, 121, 20, 23, facingRight);
                    else
                        drawSprite(g, monkeySprite, posX, posY, 2, 2, 21, 22, !facingRight);
                }
                posX--;
                timer++;
                if (timer > 2) { state = STOP; timer = 0; }
                break;
                
            case HOLD:                
                drawSprite(g, monkeySprite, posX, posY, 2, 147, 19, 22, false);
                break;
                
            case FLOAT_UP:
                drawSprite(g, monkeySprite, posX, posY, 25, 145, 22, 23, false);
                
                // The height test runs before the move, so at posY 0 or less a game over switches
                // to screen 1, and otherwise resetGame runs. The decrement below still applies,
                // which leaves posY at LevelMap.startY - 2 after a reset.
                if (posY <= 0) {
                    if (GameState.gameOver)
                        GameState.screenState = 1; 
                    else resetGame();
                }
                posY-=2;
                
                break;
                
            case FALL:                
                // FALL only draws the pose; any downward movement comes from the gravity step
                // after the switch.
                drawFrame(g, 1);
                break;
        }
        
        // Check for falling
        if (falling && !jumping) {
            // Screen state 4 suspends the fall, so the position stays fixed on that screen.
            if (GameState.screenState != 4)
               posY += applyGravity(xOffset, posX, posY, 3);
        }
    }
    
    public final void drawFrame(Graphics g, int frame) {
        // Only frames 0, 1 and 2 have poses; any other value draws nothing.
        switch (frame) {
            case 0:
                drawSprite(g, monkeySprite, posX, posY, 73, 125, 21, 19, false);
                break;
            case 1:
                drawSprite(g, monkeySprite, posX, posY, 98, 120, 20, 20, false);
                break;
            case 2:
                drawSprite(g, monkeySprite, posX, posY, 121, 126, 22, 17, false);
                break;
        }
    }
    
    /**
     * Shows one sprite-sheet region: the clip limits drawing to a clipW by clipH box at (posX,
     * posY), and the whole sheet is drawn shifted by (-clipX, -clipY) so that the region lands in
     * the box. For example, region (74, 2, 21, 22) at (10, 50) draws the sheet at (-64, 48). The
     * clip stays set afterwards, so later drawing on the same Graphics is confined to the last box
     * unless the caller resets it.
     */
    public static final void drawSprite(Graphics g,
                                        Image image,
                                        int posX, int posY,
                                        int clipX, int clipY,
                                        int clipW, int clipH,
                                        boolean flip) {
        // Both branches set the same clip and draw position, so the facing direction comes only
        // from which region the caller picks.
        if(flip)
        {
            g.setClip(posX , posY, clipW, clipH);
            g.drawImage(image, posX - clipX, posY - clipY , Graphics.TOP | Graphics.LEFT);            
        }
        else
        {
            g.setClip(posX, posY, clipW, clipH);
            g.drawImage(image, posX - clipX, posY - clipY , Graphics.TOP | Graphics.LEFT);
        }
    }
    
    // Choose the next state for an action
    public final void setAction(int action, int xOffset) {        
        
        // setAction only picks a state or changes flags; the movement itself happens over the
        // following updateAndDraw calls.
        switch (action) {
            case MOVE_LEFT:
                // These are separate ifs, not else-ifs, so climbing overrides hanging, which
                // overrides walking.
                if (canMove) state = MOVE_LEFT1; if (hanging) state = HANG_LEFT1; if (climbing) state = CLIMB_LEFT1; 
                break;
                
            case MOVE_RIGHT:
                if (canMove) state = MOVE_RIGHT1; if (hanging) state = HANG_RIGHT1; if (climbing) state = CLIMB_RIGHT1;
                break;
                
            case MOVE_UP:
                // Up and down have no effect unless climbing or hanging is set.
                if (climbing) state = CLIMB_UP1;
                break;
                
            case MOVE_DOWN:
                // Climbing down clears hanging, so the drop below runs only when climbing was not
                // set.
                if (climbing) { state = CLIMB_DOWN1; hanging = false; }
                
                // Hanging without climbing lets go of the bar: any jump is cancelled and falling
                // is set so the gravity step pulls the monkey down. hanging itself stays set until
                // applyGravity lands it.
                if (hanging) {
                    canMove = true;
                    jumping = false; 
                    falling = true;
                }
                
                break;
                
            // The feet row is (posY + 19) / 24, checked at the left-edge column and 23 pixels to
            // the right; for example, posY 29 checks row 2. A tile from 100 to 199 or exactly 40
            // counts as ground, which matches the side and up scans, while applyGravity checks
            // only the 100 to 199 range.
            case MOVE_REST:
                // Check the tiles at the monkey's feet
                if (canMove && (LevelMap.tiles[(posY + 19) / 24][(posX+xOffset) / 24] / 100 == 1 ||                           // Lower left
                               LevelMap.tiles[(posY + 19) / 24][(posX+xOffset + 23) / 24] / 100 == 1 ||                       // Lower right
                               LevelMap.tiles[(posY + 19) / 24][(posX+xOffset) / 24] == 40 ||                                 // Lower left
                               LevelMap.tiles[(posY + 19) / 24][(posX+xOffset + 23) / 24] == 40) && !falling)                // Lower right
                    jumping = true;
                
                // Non-short-circuit OR of two booleans; either flag cancels any jump and lets the
                // monkey fall.
                if (hanging | climbing) { falling = true; jumping = false; }                
                break;
        }        
    }
    
    public static final int scanLeft(int    xOffset,
                                     int    x,
                                     int    y,                                        
                                     int     range) {

        // The probe box is inset 5 pixels. Steps run from the full range toward 0, and the first
        // step whose column at xOffset + x + col is clear in rows y and y + 13 is returned. With
        // range -4, -4 is tried first, then -3, -2 and -1. A non-negative range, or no clear step,
        // returns 0.
        x += 5; y+=5;
        
        for (int col = range; col < 0; col++) {         
            // Steps that would put the probe left of pixel 0, or the box above the map, are never
            // returned.
            if ((xOffset + x + col) >= 0) {
                if ((y) >= 0) {
                    if (LevelMap.tiles[(y) /24][(xOffset + x + col) / 24] / 100 != 1  &&          // Top left
                        LevelMap.tiles[(y + 13) /24][(xOffset + x + col) / 24] / 100 != 1 &&      // Bottom left
                        LevelMap.tiles[(y) /24][(xOffset + x + col) / 24] != 40   &&
                        LevelMap.tiles[(y + 13) /24][(xOffset + x + col) / 24] != 40)
                        return col;                
                }
            }
        }
        return 0;
    }
    
    public static final int scanRight(int    xOffset,
                                      int    x,
                                      int    y,                                        
                                      int    range) {

        // After the inset, the right-edge probe is at xOffset + x + col + 13, which is posX + 18 +
        // col, in rows y and y + 13; steps run from range down to 1, and the first clear one is
        // returned, else 0.
        x += 5; y+=5;
        
        for (int col = range; col > 0; col--) {         
            // A step counts only while x + col + 25 stays within cols * 24 pixels. With 10 columns
            // (240 pixels), xOffset 0, an inset x of 210 and range 8, col 8 gives 243 and fails,
            // while col 5 gives exactly 240 and passes.
            if (((xOffset + x + col + 25) <= (LevelMap.cols * 24))) {                
                if ((y) >= 0) {
                    if (LevelMap.tiles[(y) / 24][(xOffset + x + col + 13) / 24] / 100 != 1 &&          // Top right
                        LevelMap.tiles[(y + 13) / 24][(xOffset + x + col + 13) / 24] / 100 != 1 &&      // Bottom right
                        LevelMap.tiles[(y) / 24][(xOffset + x + col + 13) / 24] != 40  &&
                        LevelMap.tiles[(y + 13) / 24][(xOffset + x + col + 13) / 24] != 40)
                        return col;                
                }
            }
        }
        return 0;
    }
    
    public static final int scanUp(int    xOffset,
                                   int    x,
                                   int    y,                                        
                                   int     range) { 
        
        // Inset 4 pixels. For each step from range down to 1, the columns x and x + 13 are checked
        // for the 100 to 199 range in the row that many pixels above, and for the value 40 in the
        // row 2 pixels lower; the first clear step is returned, else 0.
        x += 4; y+=4;
               
        for (int row = range; row > 0; row--) {   
            if ((y - row) >= 0)
                if ((xOffset + x) >= 0)
                    if (LevelMap.tiles[(y - row) / 24][(xOffset + x + 13) / 24] / 100 != 1 &&
                        LevelMap.tiles[(y - row) / 24][(xOffset + x) / 24] / 100 != 1 &&
                        LevelMap.tiles[(y + 2 - row) / 24][(xOffset + x + 13) / 24] != 40 &&
                        LevelMap.tiles[(y + 2 - row) / 24][(xOffset + x) / 24] != 40)
                        return row;                
        }
        return 0;
    }
    
    /**
     * Returns the largest drop up to range whose feet, at y + 13 + g, are clear at x + 4 and x + 9
     * after the 5-pixel inset. A free drop sets falling true, and no room to fall sets it
     * false.
     */
    private final int applyGravity(int    xOffset,
                                   int    x,
                                   int    y,                                        
                                   int    range) { 
        
        // The feet probe row is posY + 18 + g. Tiles equal to 40 are not checked here, so they
        // block sideways and upward moves but not falling.
        x += 5; y+=5;
                
        for (int g = range; g > 0; g--) {            
            // The probe box, 25 pixels past the inset y, must stay within rows * 24. With 10 rows
            // (240 pixels) and posY 208, y is 213: g 3 gives 241 and fails, while g 2 gives 240
            // and may be returned.
            if ((y + 25 + g) <= (LevelMap.rows * 24))            
                if ((x + xOffset + 13) >= 0)
                    if (LevelMap.tiles[(y + 13 + g) / 24][(xOffset + x + 9) / 24] / 100 != 1 &&  // Bottom right
                        LevelMap.tiles[(y + g + 13) / 24][(xOffset + x + 4) / 24] / 100 != 1)  {  // Bottom left
                        // Room to move down
                        falling = true;
                        // Returning here skips the landing resets, so the flags keep their values
                        // while the monkey is still moving down.
                        return g;
                    }
        }
        
        // Landing on something clears the hang, climb and move lock flags and sends any state
        // other than a rest pose back to STOP.
        falling = false;
        
        // Reset offsets
        if (!jumping) {
            // When landing during a jump's falling half, offsetY and animFrame are left alone; the
            // jump block keeps counting to its end and resets them there.
            offsetY = jumpHeight;
            animFrame = 0;
        }        
        canMove = true;
        hanging = false;
        climbing = false;
        LevelMap.moveLocked = false;
        
        // STOP, REST1 and REST2 survive a landing, so the idle cycle is not restarted; walk, bar,
        // climb, HOLD, FLOAT_UP and FALL all become STOP. The single & evaluates all three
        // comparisons, with the same result as &&.
        if (state != STOP & state != REST1 & state != REST2) state = STOP;
        
        return 0;
    }
}
