/*
 * Exercises the static rules in WarringStatesGame on one fixed board: parsing a placement, the
 * legality of one move, the replay of a move string, the cards and flags each player ends with,
 * and the move choosers. Moves are single location characters taken in turn from seat 0, so in DJG
 * player 0 plays D and G and player 1 plays J.
 */
package comp1110.ass2;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The text interface on one small board. Zhang Yi stands at A (row 0, col 5); a0, a1 and a2 lie
 * below him in column 5 at B, C and D; b0 at G and c0 at Y share his row; b1 at J shares neither.
 */
public class WarringStatesGameTest {
    /**
     * Shared with BoardTest, so changing this board changes the expectations of both classes.
     */
    static final String SETUP = "z9Aa0Ba1Ca2Db0Gc0Yb1J";

    @Test
    public void placementsAreWellFormed() {
        // A placement needs whole three-character cards, each well formed, with no card or
        // location used twice; null is refused rather than thrown on.
        assertTrue (WarringStatesGame.isPlacementWellFormed (SETUP));
        assertTrue (WarringStatesGame.isCardPlacementWellFormed ("a7Z"));
        assertFalse (WarringStatesGame.isCardPlacementWellFormed ("g2A"));  // value beyond the kingdom's range
        assertFalse (WarringStatesGame.isCardPlacementWellFormed ("z8A"));  // Zhang Yi is only z9
        assertFalse (WarringStatesGame.isCardPlacementWellFormed ("h0A"));  // no such kingdom
        assertFalse (WarringStatesGame.isCardPlacementWellFormed ("a0a"));  // not a location
        assertFalse (WarringStatesGame.isPlacementWellFormed ("a0Ba1B"));   // two cards on one location
        assertFalse (WarringStatesGame.isPlacementWellFormed ("a0Ba0C"));   // one card twice
        assertFalse (WarringStatesGame.isPlacementWellFormed ("a0Ba1"));    // a broken card
        assertFalse (WarringStatesGame.isPlacementWellFormed (null));
    }

    @Test
    public void movesAreLegalOnlyAlongAClearLine() {
        assertTrue (WarringStatesGame.isMoveLegal (SETUP, 'D'));   // the last a-card in the column
        assertTrue (WarringStatesGame.isMoveLegal (SETUP, 'Y'));   // along the row
        assertFalse (WarringStatesGame.isMoveLegal (SETUP, 'B'));  // a1 and a2 lie beyond B
        assertFalse (WarringStatesGame.isMoveLegal (SETUP, 'J'));  // off Zhang Yi's row and column
        assertFalse (WarringStatesGame.isMoveLegal (SETUP, 'E'));  // an empty location
        assertFalse (WarringStatesGame.isMoveLegal (SETUP, 'A'));  // Zhang Yi's own location
        assertFalse (WarringStatesGame.isMoveLegal (SETUP, 'a'));  // not a location
    }

    @Test
    public void sequencesAreCheckedMoveByMove() {
        assertTrue (WarringStatesGame.isMoveSequenceValid (SETUP, "DJG"));
        assertTrue (WarringStatesGame.isMoveSequenceValid (SETUP, ""));
        assertFalse (WarringStatesGame.isMoveSequenceValid (SETUP, "DB"));  // B was collected on the way to D
        // Even with no moves, the placement itself has to be well formed.
        assertFalse (WarringStatesGame.isMoveSequenceValid ("a0Ba0C", ""));
    }

    @Test
    public void supportersAreCollectedOnTheMoversTurns() {
        // Player 0 takes a0, a1 and a2 at D and later b0 at G; player 1 takes b1 at J. An invalid
        // sequence yields an empty string, not the cards collected up to the bad move.
        assertEquals ("a0a1a2b0", WarringStatesGame.getSupporters (SETUP, "DJG", 2, 0));
        assertEquals ("b1", WarringStatesGame.getSupporters (SETUP, "DJG", 2, 1));
        assertEquals ("", WarringStatesGame.getSupporters (SETUP, "DB", 2, 0));
    }

    @Test
    public void aTieTakesTheFlag() {
        // Player 1 collects b1 first; player 0 then ties with b0 and takes Qi's flag.
        assertArrayEquals (new int[]{0, 0, -1, -1, -1, -1, -1}, WarringStatesGame.getFlags (SETUP, "DJG", 2));
        // Stopping after J leaves player 1 as Qi's only holder; indexes follow the kingdoms a to
        // g, and -1 marks a flag nobody holds.
        assertArrayEquals (new int[]{0, 1, -1, -1, -1, -1, -1}, WarringStatesGame.getFlags (SETUP, "DJ", 2));
    }

    @Test
    public void randomMovesComeFromTheLegalOnes() {
        List<Character> legal = Arrays.asList ('Y', 'D', 'G');
        // The pool comes in this exact order, Y then D then G; on a board where nothing is legal,
        // generateMove returns the char 0.
        assertEquals (legal, WarringStatesGame.legalMovePool (SETUP));
        assertTrue (legal.contains (WarringStatesGame.generateMove (SETUP)));
        assertEquals (0, WarringStatesGame.generateMove ("z9Ab1J"));
    }

    @Test
    public void minimaxPicksTheBestScore() {
        // Player 0: 2 flags and 4 cards (10) against player 1's 1 card (2).
        assertEquals (8, WarringStatesGame.evaluateMove (SETUP, "DJG", 0, 2));
        // D's three Qin cards beat one card at Y or G, one move ahead and two.
        assertEquals ('D', WarringStatesGame.getMax (SETUP, SETUP, "", 0, 2, 1, -1000, 1000));
        // The arguments are the starting board, the current board, the moves between them, the
        // seat to search for, the player count and the depth; D stays best at depth 1 and at depth
        // 2.
        assertEquals ('D', WarringStatesGame.getMax (SETUP, SETUP, "", 0, 2, 2, -1000, 1000));
        // A depth of 0 yields the char 0 instead of a move.
        assertEquals (0, WarringStatesGame.getMax (SETUP, SETUP, "", 0, 2, 0, -1000, 1000));
    }
}
