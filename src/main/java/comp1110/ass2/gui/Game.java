/*
 * Runs the Warring States card game as a JavaFX window: a start screen, a setup form for players
 * and bots, then a 6x6 board of clickable cards with columns of collected cards and flags for each
 * player. The game state is a placement string of three-character groups (a two-character card id,
 * then a location character) held in currentPlacement. Each move appends its location to moveSeq,
 * so flag ownership can be recomputed from originalPlacement plus moveSeq. A human click runs
 * Card.actions. When the turn passes to the bots, a background thread picks their moves and hands
 * display updates back through Platform.runLater. The shared static Groups are layered in start,
 * with mask on top, so a bot's cover sits over everything else.
 */
package comp1110.ass2.gui;

import comp1110.ass2.Board;
import comp1110.ass2.WarringStatesGame;

import java.net.URISyntaxException;
import java.util.ArrayList;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Player ids run from 0 to numPlayers-1. Humans take the lowest ids and bots the last aiNum ids,
 * and every label, victory message and bot turn check relies on that split.
 */
public class Game extends Application {
    private static final int BOARD_WIDTH = 933;
    private static final int BOARD_HEIGHT = 700;
    private static final int SQUARE_SIZE = 90;
    private static final int FLAG_SIZE = 18;
    /**
     * 90*6+20 = 560, the x where per-player columns begin, just right of the six board columns.
     * Player p's cards and flags sit at 560 + 90*p.
     */
    private static final int MARGIN = SQUARE_SIZE * 6 + 20;
    private static final Group tiles = new Group();
    private static final Group controls = new Group();
    private static final Group initial = new Group();
    private static final Group title = new Group();
    private static final Group tutorial = new Group();
    private static final Group victory = new Group();
    /**
     * Grid of the current board cards. It is empty until the first game is dealt, and the R and M
     * shortcuts treat an empty grid as "no game yet".
     */
    private static final GridPane cardOnBoard = new GridPane();
    private static final Group cardRemoved = new Group();
    private static final Group flagGet = new Group();
    /**
     * Holds the "AI is Playing" cover while bots move. The R shortcut reads an empty mask as "no
     * bot is moving".
     */
    private static final Group mask = new Group();
    /**
     * One column of collected cards per player, indexed by player id. recordSetup rebuilds it for
     * each new game.
     */
    private static VBox[] removedList;
    private static FlowPane[] showFlag;
    private static final HBox playerTag = new HBox();
    /**
     * Bot difficulty, "Simple" or "Difficult". The bot thread reads it on every bot move, so it
     * must hold a value whenever aiNum > 0.
     */
    private static ChoiceBox<String> choice = new ChoiceBox<>(FXCollections.observableArrayList
            ("Simple", "Difficult"));
    private Button quit;
    private Button restart;
    private Button music;
    private static ChoiceBox<String> playerSelect;
    private static ChoiceBox<String> aiSelect;
    /**
     * Set from the setup choice boxes. Both stay 0 until a value is chosen, which is why Confirm
     * rejects an empty form (0 bots >= 0 players).
     */
    private int numPlayers;
    private int currentPlayerId;
    private int aiNum;
    /**
     * Id of the leading player, computed by victory(). It is only shown to the user once the game
     * has ended.
     */
    private int winner;
    private String currentPlacement;
    /**
     * Deal at the start of the game. It is kept unchanged so getFlags can replay moveSeq from it.
     */
    private String originalPlacement;
    /**
     * Card ids taken by the latest move, computed from the board before that move. collectCards
     * adds them to the mover's column.
     */
    private ArrayList<String> supporters;
    private int[] flags;
    /**
     * Per player: [0] is the number of flags held, [1] is the lowest kingdom index among those
     * flags, which is used to break ties.
     */
    private int[][] flagCount;
    private boolean validMove;
    private boolean gameEnd = false;
    private boolean bgmLoop = false;
    /**
     * One location character per move made, humans and bots alike, in play order.
     */
    private StringBuilder moveSeq = new StringBuilder ();
    private AudioClip winning;
    private AudioClip bgm;


    /**
     * Build Initial interface.
     */
    private void initialInterface() {
        // title of the game
        Text t = new Text ("WarringStatesGame");
        t.setFont (Font.font ("Arial", 80));
        t.setStroke (Color.WHITE);
        t.setStrokeWidth (3);
        t.setFill (Color.rgb (255, 0, 0));
        t.setLayoutX (100);
        t.setLayoutY (350);
        title.getChildren ().add (t);
        initial.getChildren ().add (title);

        // button of play or tutorial
        HBox hbox = new HBox ();
        hbox.setSpacing (30);
        hbox.setAlignment (Pos.CENTER);
        // 690 / 2 is integer division, giving an x of 345.
        hbox.setLayoutX (690 / 2);
        hbox.setLayoutY (400);
        Button playbtn = new Button ("Play");
        playbtn.setPrefSize (100, 50);
        playbtn.setStyle ("-fx-font:25 arial;");
        Button tutorialbtn = new Button ("Tutorial");
        tutorialbtn.setPrefSize (120, 50);
        tutorialbtn.setStyle ("-fx-font:25 arial;");
        // Play removes only these two buttons and leaves the title while the setup form is shown.
        // Tutorial clears the whole start layer, title included.
        playbtn.setOnAction (event -> {
            hbox.getChildren ().clear ();
            selectNumPlayers ();
        });
        tutorialbtn.setOnAction (event -> {
            initial.getChildren ().clear ();
            tutorialPage ();
        });
        hbox.getChildren ().addAll (playbtn, tutorialbtn);
        initial.getChildren ().add (hbox);
    }


    /**
     * Choose number of players and bots and choose bots' intelligence
     */
    private void selectNumPlayers() {
        // Builds the setup form on the start layer. Nothing changes until Confirm passes its
        // checks.
        VBox vb = new VBox ();
        vb.setSpacing (20);
        vb.setLayoutX (255);
        vb.setLayoutY (400);
        vb.setAlignment (Pos.CENTER);

        //select number of players
        HBox hb = new HBox ();
        hb.setSpacing (20);
        hb.setAlignment (Pos.CENTER);
        Text text = new Text ("Choose number of players: ");
        text.setFont (Font.font ("Arial", 25));
        text.setFill (Color.rgb (255, 255, 255));
        playerSelect = new ChoiceBox<> (FXCollections.observableArrayList ("2", "3", "4"));
        hb.getChildren ().addAll (text, playerSelect);

        // select number of AIs
        HBox hb2 = new HBox ();
        hb2.setSpacing (28);
        hb2.setAlignment (Pos.CENTER);
        Text text2 = new Text ("Choose number of bots : ");
        text2.setFill (Color.rgb (255, 255, 255));
        text2.setFont (Font.font ("Arial", 25));
        aiSelect = new ChoiceBox<> (FXCollections.observableArrayList ("0", "1", "2", "3"));
        hb2.getChildren ().addAll (text2, aiSelect);

        // decide AI's intelligence
        HBox hb3 = new HBox ();
        Text text3 = new Text ("Choose bot level (if needed) :");
        text3.setFont (Font.font ("Arial", 25));
        text3.setFill (Color.WHITE);
        hb3.setSpacing (10);
        // choice is a single static box, so the level picked earlier is still selected if this
        // form is built again.
        hb3.getChildren ().addAll (text3, choice);

        Button confirm = new Button ("Confirm");
        confirm.setPrefSize (140, 50);
        confirm.setStyle ("-fx-font:25 arial;");

        vb.getChildren ().addAll (hb, hb2, hb3, confirm);
        initial.getChildren ().addAll (vb);

        // reminder for invalid selections
        confirm.setOnAction (event -> {
            // A box left empty keeps the previously parsed count, which is 0 before the first
            // game.
            if (playerSelect.getValue () != null) {
                numPlayers = Integer.parseInt (playerSelect.getValue ());
            }
            if (aiSelect.getValue () != null) {
                aiNum = Integer.parseInt (aiSelect.getValue ());
            }
            // Example: 3 players with 3 bots is rejected, and so is 2 players with 3 bots. 3
            // players with 2 bots passes on to the difficulty check.
            if (aiNum >= numPlayers) {
                Alert alert = new Alert (Alert.AlertType.INFORMATION);
                alert.setTitle ("Invalid number of bots");
                alert.setContentText ("There should be at least one human player");
                alert.showAndWait ();
            } else if (aiNum > 0 && aiNum < numPlayers && choice.getValue () == null) {
                Alert alert2 = new Alert (Alert.AlertType.INFORMATION);
                alert2.setTitle ("Difficulty not selected");
                alert2.setContentText ("Please decide the bot's intelligence");
                alert2.showAndWait ();
            } else {
                // Order matters: newGame deals the board and clears the per-player layers,
                // makecontrols adds the buttons, and recordSetup then rebuilds the columns and
                // labels using the numPlayers and aiNum just parsed.
                initial.getChildren ().removeAll (title, vb);
                newGame ();
                makecontrols ();
                recordSetup ();
            }
        });
    }


    /**
     * Tutorial page with game instruction
     */
    private void tutorialPage() {
        Button back = new Button ("Back");
        back.setPrefSize (100, 50);
        back.setLayoutX (20);
        back.setLayoutY (40);

        // Instructions for the user. The text describes the game rules, while victory() decides
        // the actual winner.
        Text t1 = new Text ("To play\n\n\n" +
                "\u2219 Select number of players up to 2 to 4\n" +
                "\u2219 Then select number of bots (There must be at least one human player)\n" +
                "\u2219 click on any card to put Zhang Yi there and collect that card and kingdom.\n" +
                "  (also collect the cards of the same kingdom along the way) \n" +
                "\u2219 Each player plays its move alternatively. \n" +
                "   Game ends when no legal moves available\n" +
                "\u2219 Players who controls most of the flags wins\n" +
                "\u2219 If more than one players control the same amount of flags,\n" +
                "   the player who controls the kingdom with most cards wins");
        t1.setFont (Font.font ("Arial", 26));
        t1.setLayoutX (20);
        t1.setLayoutY (150);
        t1.setFill (Color.WHITE);
        tutorial.getChildren ().add (t1);
        tutorial.getChildren ().add (back);
        initial.getChildren ().add (tutorial);

        // Back empties the tutorial layer and rebuilds the start screen from scratch.
        back.setOnAction (event -> {
            tutorial.getChildren ().clear ();
            initialInterface ();
        });
    }


    /***
     * collect all supported cards when move is made
     */
    public void collectCards() {
        // Must run before currentPlayerId is advanced, because the column is chosen by the current
        // mover. A null or empty supporters list adds nothing.
        if (supporters != null) {
            for (String cardId : supporters) {
                Card removedCard = new Card (cardId, 70);
                removedList[currentPlayerId].getChildren ().add (removedCard);
                // Negative spacing overlaps the 70-pixel cards into a compact stack. The column is
                // placed at x = 560 + 90*id and y = 500.
                removedList[currentPlayerId].setSpacing (-SQUARE_SIZE);
                removedList[currentPlayerId].setLayoutX (MARGIN + (SQUARE_SIZE * currentPlayerId));
                removedList[currentPlayerId].setLayoutY (SQUARE_SIZE * 5 + 50);
            }
        }
    }


    /***
     * During Bots playing, update UI data
     * @param aiTarget
     * @param tempPlacement
     * @param aiId
     */
    public void updateUIData(char aiTarget, String tempPlacement, int aiId) {
        // Runs on the bot thread. currentPlacement and moveSeq change right away, so the thread's
        // next bot starts from this move, while the scene graph is only touched inside runLater.
        currentPlacement = Board.updatePlacement (tempPlacement, aiTarget);
        moveSeq.append (aiTarget);
        // Uses the board from before the move, because the cards taken depend on the positions
        // before the move is applied.
        supporters = Board.collectCards (tempPlacement, aiTarget);

        // update UI
        Platform.runLater (new Runnable () {
                               @Override
                               public void run() {
                                   makeplacement (currentPlacement);
                                   collectCards ();
                                   getKingdomFlag ();
                                   // aiId counts bots from 0. After the last bot the cover is
                                   // removed so a human can play; otherwise the cover is replaced
                                   // with one naming the next bot.
                                   if (aiId == aiNum - 1) {
                                       mask.getChildren ().clear ();
                                   } else {
                                       mask.getChildren ().clear ();
                                       btnClickInvalid (aiId + 1);
                                   }
                                   // Advanced only after collectCards and getKingdomFlag, which
                                   // both place items by the mover's id.
                                   currentPlayerId = (currentPlayerId + 1) % numPlayers;
                                   gameEnd (currentPlacement);
                                   if (gameEnd) {
                                       mask.getChildren ().clear ();
                                       victory ();
                                       // Maps the winner's id to a display name. Example: 4
                                       // players with 2 bots has humans 0-1 and bots 2-3; a winner
                                       // of 3 gives AI 3+1-4+2 = 2.
                                       if (winner < numPlayers - aiNum) {
                                           int player = winner + 1;
                                           showVictory ("Congratulations!", "Human Player " + player
                                                   + " Wins!");
                                       } else if (winner >= numPlayers - aiNum && winner < numPlayers) {
                                           int ai = winner + 1 - numPlayers + aiNum;
                                           showVictory ("Don't Give Up!", "AI " + ai + " Wins!");
                                       }
                                       return;
                                   }
                               }
                           }
        );
    }


    /**
     * disable any actions when Bots are about to play
     * @param aiId
     */
    public void btnClickInvalid(int aiId) {
        // The cover is added to mask, the last child of the root, so it draws over the board and
        // controls. The transparent rectangle matches the scene size so the pane fills the window.
        StackPane cover = new StackPane ();
        Text info = new Text ("AI " + (aiId + 1) + " is Playing!");
        info.setFont (Font.font ("Arial", 60));
        info.setStroke (Color.WHITE);
        info.setStrokeWidth (3);
        info.setFill (Color.rgb (255, 0, 0));
        Rectangle outBox = new Rectangle ();
        outBox.setHeight (BOARD_HEIGHT);
        outBox.setWidth (BOARD_WIDTH);
        outBox.setFill (Color.TRANSPARENT);
        Rectangle infoBox = new Rectangle ();
        infoBox.setHeight (400);
        infoBox.setWidth (700);
        infoBox.setFill (Color.color (0.5, 0.5, 0.5, 0.5));
        cover.getChildren ().addAll (outBox, infoBox, info);
        cover.setAlignment (Pos.CENTER);

        // With its shapes mouse-transparent, any click on this area lands on the cover pane itself
        // rather than on a rectangle or the text.
        outBox.setMouseTransparent (true);
        infoBox.setMouseTransparent (true);
        info.setMouseTransparent (true);

        mask.getChildren ().add (cover);
        cover.toFront ();
    }


    /**
     * update the board to display updated placement
     * @param placement
     */
    private void makeplacement(String placement) {
        // Rebuilds the grid from scratch from the given placement. Each Card knows its own
        // location, so the clicked card supplies the move.
        cardOnBoard.getChildren ().clear ();
        cardOnBoard.setHgap (2);
        cardOnBoard.setVgap (2);
        cardOnBoard.setLayoutX (5);
        cardOnBoard.setLayoutY (50);

        for (int i = 0; i < 6; i++) {
            ColumnConstraints column = new ColumnConstraints (SQUARE_SIZE);
            cardOnBoard.getColumnConstraints ().add (column);
        }

        for (int i = 0; i < 6; i++) {
            RowConstraints row = new RowConstraints (SQUARE_SIZE);
            cardOnBoard.getRowConstraints ().add (row);
        }

        // Steps through groups of three characters; i < length-2 keeps charAt(i+2) inside the
        // string. Example: length 6 reads i = 0 and i = 3, then stops at 6.
        for (int i = 0; i < placement.length () - 2; i += 3) {
            char location = placement.charAt (i + 2);
            String cardId = placement.substring (i, i + 2);

            Card card = new Card (cardId, SQUARE_SIZE);
            // A click on this card sends this location as the move.
            card.currentLoc = location;

            int col = Board.getCol (location);
            int row = Board.getRow (location);

            cardOnBoard.add (card, col, row);
        }
    }


    /**
     * update the Board to display flag controlled by every participant
     */
    private void getKingdomFlag() {
        // Rebuilt on every call from the full move history rather than updated incrementally, so
        // it reflects the flag state after any move.
        flagGet.getChildren ().clear ();
        showFlag = new FlowPane[numPlayers];
        for (int i = 0; i < showFlag.length; i++) {
            showFlag[i] = new FlowPane ();
        }
        for (FlowPane h : showFlag) {
            flagGet.getChildren ().add (h);
        }
        Rectangle Qin = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (152, 251, 152));
        Rectangle Qi = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (255, 165, 0));
        Rectangle Chu = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (0, 204, 204));
        Rectangle Zhao = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (255, 204, 255));
        Rectangle Han = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (255, 0, 0));
        Rectangle Wei = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (119, 130, 238));
        Rectangle Yan = new Rectangle (FLAG_SIZE, FLAG_SIZE, Color.rgb (250, 234, 54));
        // Array order Qin..Yan is the kingdom index used by getFlags and by the tie-break in
        // victory(). The colours match the card colours in kingdomColor.
        Rectangle[] flags = {Qin, Qi, Chu, Zhao, Han, Wei, Yan};
        int[] flagControllers = WarringStatesGame.getFlags (originalPlacement, moveSeq.toString (), numPlayers);
        for (int i = 0; i < 7; i++) {
            // -1 means no player controls that kingdom yet, so no square is drawn for it.
            if (flagControllers[i] != -1) {
                int player = flagControllers[i];
                showFlag[player].getChildren ().add (flags[i]);
                showFlag[player].setLayoutX (MARGIN + SQUARE_SIZE * player);
                showFlag[player].setHgap (1);
                showFlag[player].setVgap (2);
                showFlag[player].setLayoutY (BOARD_HEIGHT - 110);
                // 18*4+4 = 76 pixels wide. With a 1-pixel gap, four flags (75 pixels) fit on a row
                // and a fifth wraps to the next row.
                showFlag[player].setPrefWidth (FLAG_SIZE * 4 + 4);
            }
        }
    }


    /**
     * display one dialog to let users know who's the winner of the game
     * @param header
     * @param message
     */
    private void showVictory(String header, String message) {
        // bgmLoop is cleared along with stopping the music, so the next Music press starts it
        // again rather than trying to stop it.
        bgm.stop ();
        bgmLoop = false;
        playwinning ();
        Dialog dialog = new Dialog ();
        dialog.setTitle (header);
        dialog.setResizable (false);
        dialog.getDialogPane ().setStyle ("-fx-background-color: LightGray;");
        Text t = new Text (message);
        t.setStyle ("-fx-font: 60px Arial;\n" +
                "    -fx-fill: #FF0000;\n" +
                "    -fx-stroke: #FFFFFF;\n" +
                "    -fx-stroke-width: 2;");

        Image img = new Image (Game.class.getResourceAsStream ("/comp1110/ass2/gui/assets/image/WarringStateMap.jpg"));
        ImageView imgView = new ImageView (img);
        imgView.setFitHeight (620);
        imgView.setPreserveRatio (true);
        StackPane p = new StackPane ();
        p.getChildren ().addAll (imgView, t);
        dialog.getDialogPane ().setContent (p);
        ButtonType buttonTypeOk = new ButtonType ("Excellent!", ButtonBar.ButtonData.OK_DONE);
        dialog.getDialogPane ().getButtonTypes ().add (buttonTypeOk);
        // Modal: the caller waits here until the dialog is closed.
        dialog.showAndWait ();
    }


    //create controls of the game: restart, play/pause music, and quit game
    private void makecontrols() {
        HBox buttons = new HBox ();
        buttons.setSpacing (20);
        buttons.setLayoutX (20);
        buttons.setLayoutY (BOARD_HEIGHT - 70);

        restart = new Button ("Restart(R)");
        restart.setStyle ("-fx-font:25 arial;");
        // Reuses the player and bot counts still selected in the choice boxes. The players box
        // holds a value once a game exists; an empty bots box keeps aiNum, as Confirm does.
        restart.setOnAction (event -> {
            victory.getChildren ().clear ();
            newGame ();
            // newGame does not read the counts, so they can be refreshed after it. recordSetup,
            // which does read them, comes last.
            numPlayers = Integer.parseInt (playerSelect.getValue ());
            if (aiSelect.getValue () != null) {
                aiNum = Integer.parseInt (aiSelect.getValue ());
            }
            // Clears the end flag so the bot thread and the next turns see a running game again.
            gameEnd = false;
            recordSetup ();
        });

        quit = new Button ("Quit(Q)");
        quit.setStyle ("-fx-font:25 arial;");
        quit.setOnAction (event -> {
            // Closes the JavaFX application.
            Platform.exit ();
            event.consume ();
        });

        music = new Button ("Play Music(M)");
        music.setStyle ("-fx-font:25 arial;");
        music.setOnAction (event -> {
            bgmLoopPlay ();
            event.consume ();
        });
        buttons.getChildren ().addAll (restart, music, quit);
        controls.getChildren ().add (buttons);
    }


    /**
     * create a new game
     */
    private void newGame() {
        // Clears every per-game layer. cardRemoved and playerTag stay empty until recordSetup
        // refills them, so the two must be called in that order.
        cardOnBoard.getChildren ().clear ();
        cardRemoved.getChildren ().clear ();
        playerTag.getChildren ().clear ();
        flagGet.getChildren ().clear ();
        // originalPlacement is captured from the same fresh deal so later flag replays start here.
        // moveSeq is also reset below.
        currentPlacement = GameHelper.getRandomPlacement ();
        originalPlacement = currentPlacement;
        makeplacement (currentPlacement);
        currentPlayerId = 0;
        moveSeq = new StringBuilder ();
        // bgm is null before start has run backgroundMusic, and winning stays null until a game
        // has been won, hence the null checks.
        if (bgm != null) {
            bgm.stop ();
            bgmLoop = false;
        }
        if (winning != null) {
            winning.stop ();
        }
    }


    /**
     * prepare to record collected cards and flags of each player
     */
    private void recordSetup() {
        // Builds one empty column per player in id order, so removedList[id] lines up with that
        // player's label and flag row.
        removedList = new VBox[numPlayers];
        for (int i = 0; i < removedList.length; i++) {
            removedList[i] = new VBox ();
        }
        for (VBox v : removedList) {
            cardRemoved.getChildren ().add (v);
        }
        Label[] player = new Label[numPlayers];
        for (int j = 1; j < numPlayers + 1; j++) {
            // Humans are labelled Player 1..n. Example: 4 players with 1 bot gives j = 1..3 as
            // players 1-3, and j = 4 as AI 4-4+1 = 1.
            if (j - 1 < numPlayers - aiNum) {
                player[j - 1] = new Label ("Player " + j);
            } else {
                int ai = j - numPlayers + aiNum;
                player[j - 1] = new Label ("AI " + ai);
            }
            player[j - 1].setFont (Font.font ("Arial", 18));
            player[j - 1].setTextFill (Color.WHITE);
        }
        for (Label lb : player) {
            playerTag.getChildren ().add (lb);
            // SQUARE_SIZE / 3 is 30. The layout values are reassigned on each pass with the same
            // numbers.
            playerTag.setSpacing (SQUARE_SIZE / 3);
            playerTag.setLayoutX (MARGIN);
            playerTag.setLayoutY (BOARD_HEIGHT - 30);
        }
    }


    /***
     * define the condition that ends the game
     * @param placement
     */
    private void gameEnd(String placement) {
        // The game ends once the placement has no legal move left.
        gameEnd = WarringStatesGame.legalMovePool (placement).isEmpty ();
    }


    /**
     * determine result
     */
    private void victory() {
        // Scans kingdoms in ascending index. The first flag found for a player is therefore that
        // player's lowest kingdom index, and firstFlag makes sure it is recorded only once.
        flags = WarringStatesGame.getFlags (originalPlacement, moveSeq.toString (), numPlayers);
        flagCount = new int[numPlayers][2];
        // Four entries, one for each id in the largest allowed game of 4 players.
        boolean[] firstFlag = {true, true, true, true};
        for (int i = 0; i < 7; i++) {
            if (flags[i] != -1) {
                int player = flags[i];
                flagCount[player][0]++;
                if (firstFlag[player]) {
                    flagCount[player][1] = i;
                    firstFlag[player] = false;
                }
            }
        }
        int count = 0;
        winner = 0;
        // Most flags wins; on a tie the player whose lowest-held kingdom index is smaller wins.
        // Example with 2 players and flags [1,-1,0,0,1,-1,-1]: player 0 has 2 flags, first at
        // index 2; player 1 has 2 flags, first at index 0. Player 0 leads, then player 1 ties and
        // wins since 0 < 2.
        for (int j = 0; j < numPlayers; j++) {
            if (flagCount[j][0] > count) {
                count = flagCount[j][0];
                winner = j;
            } else if (flagCount[j][0] == count) {
                if (flagCount[j][1] < flagCount[winner][1]) {
                    winner = j;
                }
            }
        }
    }


    /**
     * shortcuts for the control operations: "Restart", "Music" and "Quit"
     * @param scene
     */
    private void setShortcuts(Scene scene) {
        // Key-typed events deliver the typed character, so both cases of each letter are checked.
        scene.setOnKeyTyped (
                e -> {
                    if (e.getCharacter ().equals ("r") || e.getCharacter ().equals ("R")) {
                        // R and M are ignored until a board exists, so they do nothing on the
                        // start screens. R is also ignored while a bot's cover hides the Restart
                        // button, so the bots' thread can't move on a new board. Q always exits.
                        if (!cardOnBoard.getChildren ().isEmpty () && mask.getChildren ().isEmpty ()) {
                            victory.getChildren ().clear ();
                            newGame ();
                            numPlayers = Integer.parseInt (playerSelect.getValue ());
                            if (aiSelect.getValue () != null) {
                                aiNum = Integer.parseInt (aiSelect.getValue ());
                            }
                            recordSetup ();
                        }
                    } else if (e.getCharacter ().equals ("m") || e.getCharacter ().equals ("M")) {
                        // bgm only plays or stops once a board is shown, so M does nothing on the
                        // start screens.
                        if (!cardOnBoard.getChildren ().isEmpty ()) {
                            bgmLoopPlay ();
                            e.consume ();
                        }
                    } else if  (e.getCharacter ().equals ("q") || e.getCharacter ().equals ("Q")) {
                        Platform.exit ();
                        e.consume ();
                    }
                });
    }


    /**
     * play the music when winner is determined
     */
    private void playwinning() {
        // Builds a new clip on each win and stores it in winning, so newGame can stop the one most
        // recently played.
        try {
            winning = new AudioClip (this.getClass ().getClassLoader ().getResource
                    ("comp1110/ass2/gui/assets/sound/WinningSound.mp3").toURI ().toString ());
            // Plays once, unlike the background loop.
            winning.setCycleCount (1);
        } catch (URISyntaxException e1) {
            e1.printStackTrace ();
        }
        winning.setVolume (0.8);
        winning.play ();
    }


    /**
     * background music that loops forever
     */
    private void backgroundMusic() {
        // Only loads the clip, once, from start. Playback is left to bgmLoopPlay.
        try {
            bgm = new AudioClip (this.getClass ().getClassLoader ().getResource
                    ("comp1110/ass2/gui/assets/sound/loopsound.mp3").toURI ().toString ());
            // INDEFINITE repeats the clip until stop is called.
            bgm.setCycleCount (AudioClip.INDEFINITE);
        } catch (URISyntaxException e1) {
            e1.printStackTrace ();
        }
    }


    /**
     * play or pause background music
     */
    private void bgmLoopPlay() {
        // bgmLoop is true while the background music is playing. Each call flips between stop and
        // play, so one button or key toggles it.
        if (bgmLoop) {
            bgm.stop ();
        } else {
            bgm.setVolume (0.8);
            bgm.play ();
        }
        bgmLoop = !bgmLoop;
    }


    /**
     * Each tile on the board gives the kingdom of the card and character on it, and it can represent
     * the position of the card.
     */
    class Card extends StackPane {
        private Button btn = new Button ();
        private Text kingdom;
        private Text character;
        private Text characterEn;
        private char currentLoc;

        Card(String cardId, int size) {
            btn.setPrefSize (size, size);
            kingdomColor (cardId);
            // cardInfos entries are read by index here: [1] is the kingdom text, [2] the character
            // name, [3] the English name.
            kingdom = new Text (GameHelper.cardInfos.get (cardId)[1]);
            // Integer division: 90 gives a 45-point font and 70 gives 35.
            kingdom.setFont (Font.font ("Arial", size / 2));
            // Stacks a two- or three-character name vertically, one character per line, in the
            // top-right corner.
            if (GameHelper.cardInfos.get (cardId)[2].length () == 2) {
                character = new Text (Character.toString (GameHelper.cardInfos.get (cardId)[2].charAt (0)) +
                        "\n" + Character.toString (GameHelper.cardInfos.get (cardId)[2].charAt (1)));
            } else if (GameHelper.cardInfos.get (cardId)[2].length () == 3) {
                character = new Text (Character.toString (GameHelper.cardInfos.get (cardId)[2].charAt (0)) + "\n"
                        + Character.toString (GameHelper.cardInfos.get (cardId)[2].charAt (1)) + "\n"
                        + Character.toString (GameHelper.cardInfos.get (cardId)[2].charAt (2)));
            }
            // 90 / 7 = 12 and 70 / 7 = 10 after integer division.
            character.setFont (Font.font ("Arial", size / 7));
            characterEn = new Text (GameHelper.cardInfos.get (cardId)[3]);
            characterEn.setFont (Font.font ("Arial", size / 7));
            // Must run after all three Texts exist, since it sets the fill on each of them.
            fontColor (cardId);

            getChildren ().addAll (btn, kingdom, character, characterEn);
            setAlignment (btn, Pos.CENTER);
            setAlignment (kingdom, Pos.CENTER);
            setAlignment (character, Pos.TOP_RIGHT);
            setAlignment (characterEn, Pos.BOTTOM_LEFT);
            setPrefSize (size, size);
            // The Texts lie over the button, so they are made mouse-transparent and clicks on them
            // reach the button underneath.
            kingdom.setMouseTransparent (true);
            character.setMouseTransparent (true);
            characterEn.setMouseTransparent (true);

            btn.setOnAction (event -> actions ());
        }

        private void actions() {
            // Clicks after the game has ended are ignored silently, with no alert.
            gameEnd (currentPlacement);
            if (gameEnd) {
                return;
            }
            validMove = WarringStatesGame.isMoveLegal (currentPlacement, currentLoc);
            if (!validMove) {
                Alert alert = new Alert (Alert.AlertType.INFORMATION);
                alert.setTitle ("Error!");
                alert.setContentText ("Invalid Position");
                alert.showAndWait ();
            } else {
                // The pre-move board is kept because collectCards works out the cards taken from
                // positions before the move.
                String tempPlacement = currentPlacement;
                moveSeq.append (currentLoc);
                supporters = Board.collectCards (tempPlacement, currentLoc);
                currentPlacement = Board.updatePlacement (currentPlacement, currentLoc);
                makeplacement (currentPlacement);
                collectCards ();

                getKingdomFlag ();
                // Advanced after the mover's cards and flags are drawn, since both use
                // currentPlayerId to pick the column.
                currentPlayerId = (currentPlayerId + 1) % numPlayers;
                gameEnd (currentPlacement);
                // Recomputes the winner on every move, but it is only announced when gameEnd is
                // true.
                victory ();
                if (gameEnd) {
                    if (winner < numPlayers - aiNum) {
                        int player = winner + 1;
                        showVictory ("Congratulations!", "Human Player " + player + " Wins!");
                    } else {
                        int ai = winner + 1 - numPlayers + aiNum;
                        showVictory ("Don't Give Up!", "AI " + ai + " Wins!");
                    }
                    return;
                }
            }

            // Bots hold the last ids, so once the turn reaches the first bot id, all aiNum bots
            // move in a row on one thread, after which the turn wraps back to player 0. After a
            // rejected move the turn is unchanged, so this never starts.
            if (currentPlayerId >= numPlayers - aiNum && currentPlayerId < numPlayers && !gameEnd) {
                // The cover goes up on the FX thread before the worker starts, which keeps the
                // board and the R key blocked for the whole bot sequence.
                btnClickInvalid (0);
                Thread thread = new Thread () {
                    @Override
                    public void run() {
                        for (int i = 0; i < aiNum; i++) {
                            // Checked before each bot so a bot never searches a finished board.
                            gameEnd (currentPlacement);
                            if (gameEnd) {
                                return;
                            }
                            // Captured before updateUIData replaces currentPlacement, so the
                            // supporters for this move come from the pre-move board.
                            String tempPlacement = currentPlacement;
                            char aiTarget = ' ';
                            long start = System.currentTimeMillis ();

                            if (choice.getValue ().equals ("Simple")) {
                                aiTarget = WarringStatesGame.generateMove (currentPlacement);
                            } else if (choice.getValue ().equals ("Difficult")) {
                                // The bot's own player id is numPlayers - aiNum + i. Example: 3
                                // players with 2 bots gives ids 1 and 2 for i = 0 and 1.
                                aiTarget = WarringStatesGame.getMax (originalPlacement, currentPlacement,
                                        moveSeq.toString (), numPlayers - aiNum + i, numPlayers, 8, -1000, 1000);
                            }
                            long end = System.currentTimeMillis ();
                            int duration = (int) (end - start);
                            // A quick decision gets a fixed 1.5 s pause so the user can follow
                            // each bot's move. Example: a 300 ms choice takes about 1.8 s in
                            // total; a 1200 ms choice gets no pause.
                            if (duration < 1000) {
                                try {
                                    Thread.sleep (1500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace ();
                                }
                            }
                            updateUIData (aiTarget, tempPlacement, i);
                        }
                    }
                };
                thread.start ();
            }
        }

        /**
         * The first character of the card id picks the kingdom colour. The hex values match the
         * flag colours in getKingdomFlag, so a change must be made in both places. 'z' is drawn
         * black and any other letter grey.
         */
        void kingdomColor(String cardId) {
            switch (cardId.charAt (0)) {
                case 'a':
                    btn.setStyle ("-fx-background-color:#98FB98");    // Qin
                    break;
                case 'b':
                    btn.setStyle ("-fx-background-color:#FFA500");    // Qi
                    break;
                case 'c':
                    btn.setStyle ("-fx-background-color:#00CCCC");    // Chu
                    break;
                case 'd':
                    btn.setStyle ("-fx-background-color:#FFCCFF");    // Zhao
                    break;
                case 'e':
                    btn.setStyle ("-fx-background-color:#FF0000");    // Han
                    break;
                case 'f':
                    btn.setStyle ("-fx-background-color:#7782EE");    // Wei
                    break;
                case 'g':
                    btn.setStyle ("-fx-background-color:#FAEA36");    // Yan
                    break;
                case 'z':
                    btn.setStyle ("-fx-background-color:#000000");    // Zhang Yi
                    break;
                default:
                    btn.setStyle ("-fx-background-color:#AAAAAA");
                    break;
            }
        }

        void fontColor(String cardId) {
            // White text on the black 'z' card, and black text on every other card.
            if (cardId.charAt (0) == 'z') {
                kingdom.setFill (Color.WHITE);
                character.setFill (Color.WHITE);
                characterEn.setFill (Color.WHITE);
            } else {
                kingdom.setFill (Color.BLACK);
                character.setFill (Color.BLACK);
                characterEn.setFill (Color.BLACK);
            }
        }

    }

    // main scene
    public void start(Stage primaryStage) throws Exception {
        primaryStage.setTitle ("WarringStatesGame");
        // Root children draw in insertion order, with later ones on top. mask is added last so the
        // bot cover lies over the board, columns and controls.
        Group root = new Group ();
        Scene scene = new Scene (root, BOARD_WIDTH, BOARD_HEIGHT);
        // The path is resolved relative to this class's package, unlike the absolute paths used
        // for the other assets.
        Image img = new Image (Game.class.getResource ("assets/image/background.jpg").toString ());
        ImageView iv = new ImageView (img);
        iv.setFitWidth (BOARD_WIDTH);
        iv.setFitHeight (BOARD_HEIGHT);
        // Creates the background clip without playing it, so the Music button and M key have a
        // clip to toggle.
        backgroundMusic ();
        setShortcuts (scene);

        root.getChildren ().add (iv);
        root.getChildren ().add (tiles);
        root.getChildren ().add (initial);
        // Filled after initial is already in the scene, so the start screen appears above the
        // background image and below every game layer.
        initialInterface ();
        root.getChildren ().add (cardOnBoard);
        root.getChildren ().add (cardRemoved);
        root.getChildren ().add (playerTag);
        root.getChildren ().add (controls);
        root.getChildren ().add (flagGet);
        root.getChildren ().add (victory);
        root.getChildren ().add (mask);

        primaryStage.setScene (scene);
        primaryStage.show ();

    }
}
