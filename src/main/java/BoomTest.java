import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet that owns the display and swaps between the game canvas and the name entry form; it is
 * also the command listener for that form.
 */
public class BoomTest extends MIDlet implements CommandListener {    
    
    // Objects
    private Display display = null;
    private Command saveCommand = new Command("保存", Command.OK, 2);
    private Command exitCommand = new Command("退出", Command.EXIT, 20);
    private Form nameForm = null;
    private TextField nameField = null;
    private HighScores scoreTable = null;
    
    // Misc
    int score = 0;    
    GameState gameCanvas;
    
    protected final void startApp() throws MIDletStateChangeException {
        
        // Create display instance
        if (display == null) {
            display = Display.getDisplay(this);
            
            // Load game on the first start only; a resume keeps the paused canvas or the name
            // entry form on the display
            gameCanvas = new GameState(this);
            setScreen(gameCanvas);
        }
    }
    
    protected final void pauseApp() {
        // Only a game in progress (states 2 to 6) drops to the menu with resume enabled; the
        // splash, intro, menu and name entry form, which has no canvas, stay as they are.
        // Static screen state 1 is also the state saveScore and the exit command set before
        // showing a fresh canvas.
        if (gameCanvas != null && GameState.screenState >= 2 && GameState.screenState <= 6) {
            gameCanvas.canResume = true;
            GameState.screenState = 1;
        }
    }
    
    protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        GameState.running = false;
    }
    
    // Change current screen
    public final void setScreen(Displayable screen) {
        display.setCurrent(screen);
    }
    
    // Exit application
    public final void exitApp() {
        // References are cleared before destroyApp so the exit does not keep the canvas or display
        // alive.
        gameCanvas = null;
        display = null;
        
        try {
            destroyApp(false);
            notifyDestroyed();
        } catch(MIDletStateChangeException x) {
            x.printStackTrace();
        }
    }
    
    // Reset and restart application
    public final void restartGame() {
        
        scoreTable = null;
        gameCanvas.resetGame();
        GameState.screenState = 0;
        gameCanvas.introTimer = 0;
        display.setCurrent(gameCanvas);
    }
    
    // Display name entry screen
    public final void showNameEntry() {
        
        // Store last score
        int level = GameState.levelNumber;
        score     = GameState.scorePoints;
        
        // Display name entry field
        gameCanvas = null;
        display = Display.getDisplay(this);
        nameForm = new Form("你的名字:");
        // The name is limited to 8 characters with no input constraint flags, and starts with a
        // default name the player can overwrite.
        nameField = new TextField(null, "玩家", 8, 0);
        nameForm.addCommand(saveCommand);
        nameForm.addCommand(exitCommand);
        nameForm.append("你的分数:"+score+"\n"+"你的名字:"+"\n");
        nameForm.append(nameField);
        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);
        
        // Save last score
        scoreTable = new HighScores();
        // The level, not the score, is compared with the table entry at index 11 and saved as the
        // last level; the score itself is only submitted from saveScore.
        if (level > scoreTable.getScoreAt(11)) {
            scoreTable.saveLastScore(level);
        }
    }
    
    // Save high score to record store
    private final void saveScore() {
        
        // Get name from textfield
        String name = nameField.getString().replace('\n', ' ').trim();
        
        // Submit score
        scoreTable.submitScore(score, name);
        
        // Return to a new game canvas
        scoreTable = null;
        // A new canvas is built because showNameEntry set the old one to null.
        gameCanvas = new GameState(this);
        gameCanvas.resetGame();
        GameState.screenState = 1;
        // Screen state 1 with intro timer 280 is the same entry point the exit command uses, so
        // both paths come back to the game in the same way.
        gameCanvas.introTimer = 280;
        display.setCurrent(gameCanvas);
    }
    
    // Handle actions from name entry screen
    public final void commandAction(Command c, Displayable s) {
        
        // Save high score
        if (c == saveCommand) {
            saveScore();
        }
        
        // Return to a new game canvas without saving
        else if (c == exitCommand) {
            gameCanvas = new GameState(this);
            gameCanvas.resetGame();
            GameState.screenState = 1;
            gameCanvas.introTimer = 280;
            display.setCurrent(gameCanvas);
        }
    }
}
