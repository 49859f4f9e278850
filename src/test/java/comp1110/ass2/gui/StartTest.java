/*
 * Checks that the window opens on the title screen, showing the game's name and the Play and
 * Tutorial buttons.
 */
package comp1110.ass2.gui;

import org.junit.Test;

import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

public class StartTest extends GameWindowTest {
    @Test
    public void theWindowOpensOnTheTitle() {
        verifyThat ("WarringStatesGame", isVisible ());
        verifyThat ("Play", isVisible ());
        verifyThat ("Tutorial", isVisible ());
    }
}
