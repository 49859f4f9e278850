/*
 * Presses R while the simple bot is playing and checks that the restart has no effect. Once the
 * cover is gone, the game's move record holds exactly the human's move and the bot's, and
 * replaying them on the first board gives the board on screen.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import comp1110.ass2.WarringStatesGame;
import javafx.scene.input.KeyCode;
import org.junit.Test;
import org.testfx.util.WaitForAsyncUtils;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

public class RestartWhileBotsPlayTest extends GameWindowTest {
    @Test
    public void theRKeyLeavesTheBotsTurnToFinish() throws Exception {
        setUp ("2", "1", "Simple");
        String first = shownPlacement ();
        clickOn (cardAt (WarringStatesGame.legalMovePool (first).get (0)));
        verifyThat ("AI 1 is Playing!", isVisible ());
        type (KeyCode.R);
        // Waits up to 20 seconds for the cover to go; waitFor throws if that time runs out.
        WaitForAsyncUtils.waitFor (20, TimeUnit.SECONDS, () -> !lookup ("AI 1 is Playing!").tryQuery ().isPresent ());
        WaitForAsyncUtils.waitForFxEvents ();

        // The human's move and the bot's move both stand on the first board.
        String moves = field ("moveSeq").toString ();
        assertEquals (2, moves.length ());
        String placement = first;
        for (char move : moves.toCharArray ()) {
            placement = Board.updatePlacement (placement, move);
        }
        assertEquals (placement, shownPlacement ());
    }
}
