/*
 * Plays a two-human game to the end by always clicking the first legal move and recording each
 * move, then checks the announced winner against the flags that getFlags computes for the same
 * moves.
 */
package comp1110.ass2.gui;

import comp1110.ass2.WarringStatesGame;
import javafx.scene.text.Text;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class GameEndTest extends GameWindowTest {
    @Test
    public void theWinnerHoldsTheMostFlags() throws ReflectiveOperationException {
        setUp ("2", "0", null);
        String original = shownPlacement ();
        StringBuilder moves = new StringBuilder ();
        List<Character> legal = WarringStatesGame.legalMovePool (original);
        while (!legal.isEmpty ()) {
            moves.append (legal.get (0));
            clickOn (cardAt (legal.get (0)));
            legal = WarringStatesGame.legalMovePool (shownPlacement ());
        }
        String message = ((Text) lookup (n -> n instanceof Text && ((Text) n).getText ().endsWith (" Wins!")).query ()).getText ();
        assertTrue (message, message.matches ("Human Player [12] Wins!"));
        // "Human Player " is 13 characters long, so index 13 holds the digit; '1' maps to seat 0
        // and '2' to seat 1.
        int winner = message.charAt (13) - '1';

        int[] flagsHeld = new int[2];
        // A -1 marks a flag nobody took and is skipped.
        for (int player : WarringStatesGame.getFlags (original, moves.toString (), 2)) {
            if (player != -1) {
                flagsHeld[player]++;
            }
        }
        // The >= lets the winner merely equal the other player's flag count.
        assertTrue (flagsHeld[winner] >= flagsHeld[1 - winner]);
        assertNotNull (field ("winning"));
        clickOn ("Excellent!");
    }
}
