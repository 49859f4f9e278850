/*
 * Checks Board on the shared seven-card board: collectCards lists what a move to a location takes,
 * or null when the move is illegal, and updatePlacement gives the board afterwards, with Zhang Yi
 * moved and the cards in location order.
 */
package comp1110.ass2;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class BoardTest {
    static final String SETUP = WarringStatesGameTest.SETUP;

    @Test
    public void aMoveCollectsTheTargetsKingdomOnTheWay() {
        assertEquals (Arrays.asList ("a0", "a1", "a2"), Board.collectCards (SETUP, 'D'));
        assertEquals (Arrays.asList ("c0"), Board.collectCards (SETUP, 'Y'));
        assertNull (Board.collectCards (SETUP, 'B'));
    }

    @Test
    public void aMoveLeavesZhangYiOnTheTarget() {
        assertEquals ("z9Db0Gb1Jc0Y", Board.updatePlacement (SETUP, 'D'));
        // Only cards of the target's kingdom go: b0 stays between A and Y.
        assertEquals ("a0Ba1Ca2Db0Gb1Jz9Y", Board.updatePlacement (SETUP, 'Y'));
    }
}
