/*
 * Checks that the music button and the M key each toggle the private bgmLoop flag, and that the
 * clip is set to loop without end.
 */
package comp1110.ass2.gui;

import javafx.scene.input.KeyCode;
import javafx.scene.media.AudioClip;
import org.junit.Test;

import static org.junit.Assert.*;

public class MusicTest extends GameWindowTest {
    @Test
    public void musicStartsAndTheNextPressStopsIt() throws ReflectiveOperationException {
        setUp ("2", "0", null);
        clickOn ("Play Music(M)");
        assertEquals (true, field ("bgmLoop"));
        assertEquals (AudioClip.INDEFINITE, ((AudioClip) field ("bgm")).getCycleCount ());
        // A second press of either kind turns it off, so the button and the key share one state.
        clickOn ("Play Music(M)");
        assertEquals (false, field ("bgmLoop"));
        type (KeyCode.M);
        assertEquals (true, field ("bgmLoop"));
        type (KeyCode.M);
        assertEquals (false, field ("bgmLoop"));
    }
}
