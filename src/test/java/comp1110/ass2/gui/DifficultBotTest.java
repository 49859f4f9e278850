/*
 * Checks that with three players, one human and two Difficult bots, each bot picks the move that
 * getMax finds for its own seat at depth 8. It deals until the two seats would choose differently,
 * plays the human's first legal move by a click, then checks the board once AI 2's cover is up,
 * after AI 1 has moved, and again once the cover is gone.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import comp1110.ass2.WarringStatesGame;
import org.junit.Test;
import org.testfx.util.WaitForAsyncUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.*;

public class DifficultBotTest extends GameWindowTest {
    @Test
    public void eachBotSearchesForItsOwnSeat() throws TimeoutException {
        // One human at seat 0, then AI 1 at seat 1 and AI 2 at seat 2.
        setUp ("3", "2", "Difficult");
        String original;
        char move;
        char first;
        String afterFirst;
        char second;
        while (true) {
            original = shownPlacement ();
            move = WarringStatesGame.legalMovePool (original).get (0);
            String afterHuman = Board.updatePlacement (original, move);
            first = WarringStatesGame.getMax (original, afterHuman, "" + move, 1, 3, 8, -1000, 1000);
            afterFirst = Board.updatePlacement (afterHuman, first);
            String moves = "" + move + first;
            second = WarringStatesGame.getMax (original, afterFirst, moves, 2, 3, 8, -1000, 1000);
            // Deal again until AI 2 would play otherwise for AI 1's seat, so that a wrong seat shows.
            if (second != WarringStatesGame.getMax (original, afterFirst, moves, 1, 3, 8, -1000, 1000)) {
                break;
            }
            clickOn ("Restart(R)");
        }

        clickOn (cardAt (move));
        // Each wait gives up after 60 seconds with a TimeoutException, which fails the test.
        WaitForAsyncUtils.waitFor (60, TimeUnit.SECONDS, () -> lookup ("AI 2 is Playing!").tryQuery ().isPresent ());
        WaitForAsyncUtils.waitForFxEvents ();
        assertEquals (afterFirst, shownPlacement ());
        WaitForAsyncUtils.waitFor (60, TimeUnit.SECONDS, () -> !lookup ("AI 2 is Playing!").tryQuery ().isPresent ());
        WaitForAsyncUtils.waitForFxEvents ();
        assertEquals (Board.updatePlacement (afterFirst, second), shownPlacement ());
    }
}
