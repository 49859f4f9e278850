/*
 * Checks that both Restart and the R key deal a new board and keep both human players' labels.
 */
package comp1110.ass2.gui;

import javafx.scene.input.KeyCode;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

public class RestartTest extends GameWindowTest {
    @Test
    public void restartDealsANewBoardForTheSamePlayers() {
        // The bots box is left empty, which Confirm counts as no bots.
        setUp ("2", null, null);
        String first = shownPlacement ();
        clickOn ("Restart(R)");
        String second = shownPlacement ();
        // Two shuffles of 36 cards landing on the same deal is unlikely enough that inequality
        // serves as the check.
        assertNotEquals (first, second);
        verifyThat ("Player 1", isVisible ());
        verifyThat ("Player 2", isVisible ());
        type (KeyCode.R);
        assertNotEquals (second, shownPlacement ());
        verifyThat ("Player 1", isVisible ());
        verifyThat ("Player 2", isVisible ());
    }
}
