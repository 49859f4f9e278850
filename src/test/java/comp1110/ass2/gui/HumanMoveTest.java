/*
 * First clicks a card that Zhang Yi can't reach, expecting an alert and an unchanged board, then
 * clicks a legal card and checks the board, the collected cards and the flag against Board's
 * results.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import comp1110.ass2.WarringStatesGame;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class HumanMoveTest extends GameWindowTest {
    @Test
    public void aLegalClickMovesZhangYiAndAnIllegalOneIsRefused() {
        setUp ("2", "0", null);
        String before = shownPlacement ();
        List<Character> legal = WarringStatesGame.legalMovePool (before);
        char illegal = ' ';
        // A fresh deal fills all 36 locations, so whatever location is chosen here holds a card;
        // the loop keeps the last one that is neither legal nor Zhang Yi's.
        for (char location : GameHelper.LOCATIONS.toCharArray ()) {
            if (!legal.contains (location) && before.indexOf ("z9" + location) < 0) {
                illegal = location;
            }
        }
        clickOn (cardAt (illegal));
        assertEquals ("Invalid Position", alertText ());
        clickOn ("OK");
        assertEquals (before, shownPlacement ());

        char move = legal.get (0);
        clickOn (cardAt (move));
        assertEquals (Board.updatePlacement (before, move), shownPlacement ());
        List<String> collected = new ArrayList<> ();
        // Collected cards sit in VBox columns, while board cards sit in the grid.
        for (Node card : lookup (n -> n instanceof Game.Card && n.getParent () instanceof VBox).queryAll ()) {
            collected.add (cardId (card));
            // The first player's column is the first of the collection columns.
            assertEquals (0, card.getParent ().getParent ().getChildrenUnmodifiable ().indexOf (card.getParent ()));
        }
        assertEquals (Board.collectCards (before, move), collected);
        // One kingdom collected, so the mover holds one flag and the other player none.
        Set<Node> flags = lookup (n -> n instanceof Rectangle && n.getParent () instanceof FlowPane).queryAll ();
        assertEquals (1, flags.size ());
        Node flag = flags.iterator ().next ();
        // Index 0 of the flag's grandparent is again the first player's column.
        assertEquals (0, flag.getParent ().getParent ().getChildrenUnmodifiable ().indexOf (flag.getParent ()));
    }
}
