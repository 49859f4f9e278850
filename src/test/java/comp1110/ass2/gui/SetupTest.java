/*
 * Drives Confirm through its two refusals, no human player and no bot level, then checks the full
 * deal and the game screen's labels.
 */
package comp1110.ass2.gui;

import comp1110.ass2.WarringStatesGame;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

public class SetupTest extends GameWindowTest {
    @Test
    public void confirmChecksTheChoicesThenDealsTheBoard() {
        // Two players who are both bots leaves no human, the first thing Confirm rejects.
        setUp ("2", "2", null);
        assertEquals ("There should be at least one human player", alertText ());
        clickOn ("OK");
        choose ("0", "1");
        clickOn ("Confirm");
        assertEquals ("Please decide the bot's intelligence", alertText ());
        clickOn ("OK");
        choose ("Simple", "Simple");
        clickOn ("Confirm");

        String placement = shownPlacement ();
        // 36 cards, each a two-character id plus a location.
        assertEquals (108, placement.length ());
        assertTrue (WarringStatesGame.isPlacementWellFormed (placement));
        for (String label : new String[]{"Player 1", "AI 1", "Restart(R)", "Play Music(M)", "Quit(Q)"}) {
            verifyThat (label, isVisible ());
        }
    }
}
