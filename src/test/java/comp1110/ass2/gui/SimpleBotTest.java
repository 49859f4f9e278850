/*
 * After one human move, waits for the simple bot's cover to go and checks that the board differs
 * by exactly one legal move from where the human left it.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import comp1110.ass2.WarringStatesGame;
import org.junit.Test;
import org.testfx.util.WaitForAsyncUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import static org.junit.Assert.*;
import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

public class SimpleBotTest extends GameWindowTest {
    @Test
    public void theBotMakesOneLegalMoveBehindTheCover() throws TimeoutException {
        setUp ("2", "1", "Simple");
        String before = shownPlacement ();
        char move = WarringStatesGame.legalMovePool (before).get (0);
        clickOn (cardAt (move));
        // The cover has to show right after the click, before the bot's move lands.
        verifyThat ("AI 1 is Playing!", isVisible ());
        WaitForAsyncUtils.waitFor (20, TimeUnit.SECONDS, () -> !lookup ("AI 1 is Playing!").tryQuery ().isPresent ());
        WaitForAsyncUtils.waitForFxEvents ();

        String afterHuman = Board.updatePlacement (before, move);
        String afterBot = shownPlacement ();
        boolean oneLegalMove = false;
        // The bot's choice isn't fixed, so the result of any legal move is accepted.
        for (char botMove : WarringStatesGame.legalMovePool (afterHuman)) {
            oneLegalMove |= Board.updatePlacement (afterHuman, botMove).equals (afterBot);
        }
        assertTrue (oneLegalMove);
    }
}
