/*
 * Checks that Tutorial replaces the title with the rules and that Back restores it.
 */
package comp1110.ass2.gui;

import javafx.scene.text.Text;
import org.junit.Test;

import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;
import static org.junit.Assert.*;

public class TutorialTest extends GameWindowTest {
    @Test
    public void tutorialShowsTheRulesAndGoesBack() {
        clickOn ("Tutorial");
        assertTrue (lookup (n -> n instanceof Text && ((Text) n).getText ().startsWith ("To play")).tryQuery ().isPresent ());
        // The lookup searches the scene whether or not a node is visible, so an empty result means
        // Play has left the scene.
        assertFalse (lookup ("Play").tryQuery ().isPresent ());
        clickOn ("Back");
        verifyThat ("Play", isVisible ());
        verifyThat ("Tutorial", isVisible ());
    }
}
