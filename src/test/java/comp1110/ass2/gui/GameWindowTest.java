/*
 * Gives each window test a fresh Game on the stage that TestFX supplies, plus helpers that drive
 * it and read it back as a user would. setUp and choose work the menus by clicking; cardAt maps a
 * board location to its card node, cardId turns a node back into an id, and shownPlacement joins
 * the two into a string that can be compared with Board's. field reads private state of the
 * instance that start created.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import org.testfx.framework.junit.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

import java.lang.reflect.Field;
import java.util.Map;

import static org.testfx.matcher.control.LabeledMatchers.hasText;

/**
 * Starts the real window. Each job's test is a subclass of its own, since the window keeps its
 * parts in static fields and each test class runs in a JVM of its own.
 */
public abstract class GameWindowTest extends ApplicationTest {
    /**
     * Set by start; field reads from this instance, so it must be the one on screen.
     */
    Game game;

    static {
        // TestFX fails a test for an exception on any thread. A host with no sound card, or no
        // MP3 decoder, can't play a clip, and JavaFX says so from its own thread: that is the
        // host's, not the game's.
        WaitForAsyncUtils.clearExceptions ();
        // The handler in place before this one is kept, so every other exception still goes to it.
        Thread.UncaughtExceptionHandler testFx = Thread.getDefaultUncaughtExceptionHandler ();
        Thread.setDefaultUncaughtExceptionHandler ((thread, e) -> {
            if ("Could not create player!".equals (e.getMessage ())) {
                System.err.println ("This host can't play sound: " + e);
            } else {
                testFx.uncaughtException (thread, e);
            }
        });
    }

    @Override
    public void start(Stage stage) throws Exception {
        game = new Game ();
        game.start (stage);
    }

    /**
     * Play, then each choice that is not null, then Confirm.
     */
    void setUp(String players, String bots, String level) {
        // The boxes are told apart by their first items: 2 for players, 0 for bots, Simple for the
        // level.
        clickOn ("Play");
        choose ("2", players);
        choose ("0", bots);
        choose ("Simple", level);
        clickOn ("Confirm");
    }

    /**
     * Picks the value from the box whose first item is firstItem, by clicking.
     */
    void choose(String firstItem, String value) {
        if (value == null) {
            return;
        }
        for (ChoiceBox<?> box : lookup (".choice-box").queryAllAs (ChoiceBox.class)) {
            // Every box with that first item gets set; if none matches, nothing is clicked and no
            // error is raised.
            if (box.getItems ().get (0).equals (firstItem)) {
                clickOn (box);
                // Clicking the box opens its items as a context menu, where the wanted item is
                // found by its label.
                clickOn (lookup (".context-menu").lookup (hasText (value)).queryLabeled ());
            }
        }
    }

    /**
     * A private field of the window, for what it does not show, such as its sound clips.
     */
    Object field(String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on Game itself, and setAccessible lets a
        // private one be read.
        Field field = Game.class.getDeclaredField (name);
        field.setAccessible (true);
        return field.get (game);
    }

    /**
     * The text of the alert on show.
     */
    String alertText() {
        return lookup (".dialog-pane").queryAs (DialogPane.class).getContentText ();
    }

    /**
     * The card shown at a location on the board, or null.
     */
    Game.Card cardAt(char location) {
        // Keeping only cards whose parent is a GridPane skips the cards in the collection columns;
        // the cell's row and column index Board.board to give its location character.
        for (Node n : lookup (n -> n instanceof Game.Card && n.getParent () instanceof GridPane).queryAll ()) {
            if (Board.board[GridPane.getRowIndex (n)][GridPane.getColumnIndex (n)] == location) {
                return (Game.Card) n;
            }
        }
        return null;
    }

    /**
     * The card id that a card shows, found from its pinyin.
     */
    static String cardId(Node card) {
        // Child 3 of a card is its pinyin; no two entries share a pinyin, so the first match is
        // the only one.
        String pinyin = ((Text) ((Game.Card) card).getChildren ().get (3)).getText ();
        for (Map.Entry<String, String[]> e : GameHelper.cardInfos.entrySet ()) {
            if (e.getValue ()[3].equals (pinyin)) {
                return e.getKey ();
            }
        }
        return null;
    }

    /**
     * The board as the window shows it, in location order as Board.updatePlacement gives it.
     */
    String shownPlacement() {
        StringBuilder placement = new StringBuilder ();
        for (char location : GameHelper.LOCATIONS.toCharArray ()) {
            Game.Card card = cardAt (location);
            if (card != null) {
                placement.append (cardId (card)).append (location);
            }
        }
        return placement.toString ();
    }
}
