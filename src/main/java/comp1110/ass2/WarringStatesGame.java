package comp1110.ass2;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class provides the text interface for the Warring
 * States Board Game
 */

public class WarringStatesGame {

    /**
     * Determine whether a cardPlacement is well-formed according to the
     * following criteria:
     * - it consists of exactly three characters
     * - its first character is in [a-g] or 'z', and indicates the card's state
     * - its second character is a digit in the appropriate range given the
     * card's state, and indicates the card's value in that state
     * - its third character is a location from A-Z, or 0-9
     *
     * @param cardPlacement A String providing the depiction of the placed card
     * @return True if the placement is well formed
     */

    static boolean isCardPlacementWellFormed(String cardPlacement) {
        // Length is checked first so the charAt calls below cannot fail.
        if (cardPlacement.length() != 3) return false;
        char kingdom = cardPlacement.charAt(0);
        char character = cardPlacement.charAt(1);
        char location = cardPlacement.charAt(2);
        // Value ranges shrink from 8 cards in a to 2 in g: 8+7+6+5+4+3+2 = 35, and the single z9
        // makes 36, one per location.
        switch (kingdom) {
            case 'a':
                return (character >= '0' && character <= '7') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'b':
                return (character >= '0' && character <= '6') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'c':
                return (character >= '0' && character <= '5') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'd':
                return (character >= '0' && character <= '4') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'e':
                return (character >= '0' && character <= '3') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'f':
                return (character >= '0' && character <= '2') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'g':
                return (character == '0' || character == '1') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            case 'z':
                return (character == '9') && ((location >= 'A' && location <= 'Z') || (location >= '0' && location <= '9'));
            default:
                return false;
        }
    }

    /**
     * Determine whether a game piece placement is well-formed.
     * A well-formed piece placement must:
     * - consist of a whole number of well-formed piece placements
     * - not place any two cards in the same location
     * - not repeat any cards
     * - not place more than 36 cards
     *
     * @param placement A sequence of card placements.
     * @return True if the placement is well formed.
     */
    public static boolean isPlacementWellFormed(String placement) {
        // 108 = 36 cards x 3 characters.
        if (placement == null || placement.length() == 0 || placement.length() % 3 != 0 || placement.length() > 108) return false;
        for (int i = 0; i < placement.length()-2; i += 3) {
            if (!isCardPlacementWellFormed(placement.substring(i,i+3))) return false;
        }
        // Every pair is compared; a shared location or a repeated kingdom+value pair rejects the
        // placement. Nothing here requires a Zhangyi card.
        for (int j = 0; j < placement.length()-2; j += 3) {
            for (int k = 0; k < placement.length()-2; k += 3) {
                if (j != k && (placement.charAt(j+2) == placement.charAt(k+2) ||
                        placement.substring(j,j+2).equals(placement.substring(k,k+2)))) return false;
            }
        }
        return true;
    }

    /**
     * Is a move to Location "location" legal?
     * <p>
     * A legal move must:
     * - be in the same row or column as Zhangyi's current position.
     * - target an occupied location other than Zhangyi's own.
     * - have no card of the target's kingdom further along the same line beyond the target.
     * <p>
     * Notes:
     * - A move is legal if all conditions are true.
     * - This does not require the game to be "won" or "lost".
     *
     * @param placement    A string representing a placement of cards
     * @param locationChar The location Zhangyi moves to
     * @return True if the move is legal; false otherwise
     */
    public static boolean isMoveLegal(String placement, char locationChar) {
        // This must run before the grid lookup, since getRow of a non-location is -1 and would
        // index outside the grid.
        if (!((locationChar >= '0' && locationChar <= '9') || (locationChar >= 'A' && locationChar <= 'Z'))) return false; // not a location
        String[][] boardplacement = Board.boardPlacement(placement);
        Board.findZhangyi(placement);
        Board.findTargetByMove(locationChar);
        String card = boardplacement[Board.targetRow][Board.targetCol];
        if (card == null) return false;
        char targetKingdom = card.charAt(0);
        if (Board.zhangLoc == locationChar) return false;
        if (Board.zhangCol != Board.targetCol && Board.zhangRow != Board.targetRow) return false;
        // A card of the target's kingdom beyond the target, in the direction of travel, makes the
        // move illegal. For example, Zhangyi at A (col 5) moving to S (col 2) is rejected if a
        // same-kingdom card sits at Y (col 1).
        for (int i = 0; i < placement.length()-2; i+=3) {
            int cardCol = Board.getCol(placement.charAt(i + 2));
            int cardRow = Board.getRow(placement.charAt(i + 2));
            char cardKingdom = placement.charAt(i);
            if (Board.zhangCol == Board.targetCol && cardCol == Board.targetCol && cardKingdom == targetKingdom) {
                // handle Zhangyi to up or down to target
                if (Board.zhangRow > Board.targetRow && cardRow < Board.targetRow) return false;
                if (Board.zhangRow < Board.targetRow && cardRow > Board.targetRow) return false;
            } else if (Board.zhangRow == Board.targetRow && cardRow == Board.targetRow && cardKingdom == targetKingdom) {
                // handle Zhangyi to the right or left to target
                if (Board.zhangCol > Board.targetCol && cardCol < Board.targetCol) return false;
                if (Board.zhangCol < Board.targetCol && cardCol > Board.targetCol) return false;
            }
        }
        return true;
    }

    /**
     * Is a sequence of moves valid?
     * <p>
     * A valid sequence of moves must consist of legal moves played one after another from the setup.
     *
     * @param setup        A string representing a placement of cards
     * @param moveSequence A sequence of moves to check for validity
     * @return True if the sequence of moves is valid
     */
    static boolean isMoveSequenceValid(String setup, String moveSequence) {
        // 35 is the number of non-Zhangyi cards, and each legal move removes at least its target,
        // so a longer sequence cannot be all legal. An empty sequence is valid.
        if (moveSequence == null || moveSequence.length() > 35 || !isPlacementWellFormed(setup)) return false;
        String placement = setup;
        for (int i = 0; i < moveSequence.length(); i++) {
            // Each move is checked against the placement left by the previous moves.
            if (!isMoveLegal(placement,moveSequence.charAt(i))) return false;
            char targetLoc = moveSequence.charAt(i);
            placement = Board.updatePlacement(placement, targetLoc);
        }
        return true;
    }

    /**
     * Based on an initial placement and a sequence of moves, return the supporter
     * cards the given player collects by following that sequence.
     *
     * @param setup        A string representing a placement of cards
     * @param moveSequence The sequence of moves Zhangyi could make
     * @param numPlayers   The number of players
     * @param playerId     The player whose supporters are collected
     * @return The kingdom and character of every card collected by the player.
     */

    public static String getSupporters(String setup, String moveSequence, int numPlayers, int playerId) {
        // Invalid input gives "", the same as collecting nothing.
        if (!isMoveSequenceValid(setup,moveSequence)) return "";
        String placement = setup;
        ArrayList<String> supporters = new ArrayList<>();
        for (int i = 0; i < moveSequence.length(); i++) {
            // Player p (0-based) makes moves p, p+numPlayers, and so on; numPlayers must be at
            // least 1.
            if (i%numPlayers == playerId){
                // Cards are collected before updating, because updatePlacement removes the
                // collected cards.
                ArrayList<String> temp = Board.collectCards(placement,moveSequence.charAt(i));
                if (temp != null) {
                    supporters.addAll(temp);
                }
            }
            placement = Board.updatePlacement(placement, moveSequence.charAt(i));
        }
        StringBuilder removed = new StringBuilder();
        for (String i : supporters){
            removed.append(i);
        }
        return removed.toString();
    }

    //A kingdom flag records the player with the highest number of that kingdom's cards
    //When a player collects a card of that kingdom, it takes that flag if its number of cards of that kingdom is equal or more than the previous maximum
    //cards[players][kingdom] records the number of cards of each kingdom each player holds
    //flags[kingdom] holds the player id owning that flag, or -1 for no player

    public static int[] getFlags(String setup, String moveSequence, int numPlayers) {
        // Indexes 0-6 are kingdoms a-g. Zhangyi is never a target, so 'z' never indexes these
        // arrays.
        int[] flags = new int[]{-1,-1,-1,-1,-1,-1,-1};
        int[][] cards = new int[numPlayers][7];
        int[] cardMax = new int[]{0,0,0,0,0,0,0};
        for (int i = 0; i < moveSequence.length(); i++) {
            int playerId = i%numPlayers;
            // The sequence is not validated here. An illegal move gives null and leaves the same
            // cards on the board, so that turn collects nothing.
            ArrayList<String> temp = Board.collectCards(setup,moveSequence.charAt(i));
            setup = Board.updatePlacement(setup, moveSequence.charAt(i));
            boolean[] collectedKingdom = {false,false,false,false,false,false,false};
            if (temp != null) {
                for (String item : temp) {
                    char kingdom = item.charAt(0);
                    cards[playerId][kingdom-'a']+=1;
                    collectedKingdom[kingdom-'a'] = true;
                }
                for (int j = 0; j < numPlayers; j++) {
                    for (int k = 0; k < 7; k++) {
                        // Using >= lets a tie take the flag. For example, if player 0 holds 2
                        // a-cards and player 1 then reaches 2, player 1 takes it. Only kingdoms
                        // collected this turn are checked.
                        if (cards[playerId][k] >= cardMax[k] && collectedKingdom[k]) {
                            cardMax[k] = cards[playerId][k];
                            flags[k] = playerId;
                        }
                    }
                }
            }
        }
        return flags;
    }

    /**
     * Return a random legal move for Zhangyi in the given state.
     *
     * @param placement A string representing a placement of cards
     * @return a character representing a legal move, or 0 if there is none
     */
    public static char generateMove(String placement) {
        // Returns 0 when there is no legal move. Each legalMovePool call gives the same list for
        // the same placement, so the index stays in range.
        if (legalMovePool(placement).isEmpty()) return (char)0;
        Random rand = new Random();
        int i = rand.nextInt(legalMovePool(placement).size());
        return legalMovePool(placement).get(i);
    }

    /**
     * The row and column scans overlap only at Zhangyi's own cell, which isMoveLegal rejects, so
     * no move is listed twice. isMoveLegal recomputes Board's statics from the same placement, so
     * zhangRow and zhangCol stay fixed during the loop.
     */
    public static ArrayList<Character> legalMovePool(String placement) {
        Board.findZhangyi(placement);
        char targetLoc1;
        char targetLoc2;
        ArrayList<Character> movePool = new ArrayList<>();
        // construct a list of possible moves for current player
        for (int i = 0;i<6;i++) {
            targetLoc1 = Board.board[Board.zhangRow][i];
            targetLoc2= Board.board[i][Board.zhangCol];
            if (isMoveLegal(placement, targetLoc1)) {
                movePool.add(targetLoc1);
            }
            if (isMoveLegal(placement, targetLoc2)) {
                movePool.add(targetLoc2);
            }
        }
        return movePool;
    }
    /**
     * placement must be the setup that currentMoveSeq starts from, since flags and supporters are
     * replayed from it. The score is 1 per flag plus the supporter string length, which is 2 per
     * card: 1 flag and 3 cards give 7.
     */
    public static int evaluateMove(String placement, String currentMoveSeq, int playerId,int numPlayers ) {
        // compute the number of flags I have
        int[] flags = getFlags(placement, currentMoveSeq, numPlayers);
        // record score for each player and save it in int[]
        int[] score = new int[numPlayers];
        for (int i = 0;i<7;i++) {
            for (int j = 0; j < numPlayers; j++) {
                if (flags[i] == j) {
                    score[j]++;
                }
            }
        }
        // find the highest score among the opponents
        int maxOpponentScore =0;
        // collect all supporters
        for (int j = 0; j < numPlayers; j++) {
            score[j] += (getSupporters(placement,currentMoveSeq,numPlayers,j)).length();
        }
        for (int j = 0; j < numPlayers; j++) {
            if (j != playerId && score[j] > maxOpponentScore) maxOpponentScore = score[j];
        }
        // calculate the difference between myself and the strongest opponent
        return score[playerId] - maxOpponentScore;
    }

    /**
     * Returns {move, value as a string}; the move is "\0" at the bottom level. oriPlacement stays
     * the original setup while placement follows the search.
     */
    public static String[] maxFunc(String oriPlacement,String placement, String currentMoveSeq, int playerId,int numPlayers, int depth, int alpha, int beta) {
        ArrayList<Character> movePool = legalMovePool(placement);
        String[] v = new String[]{"",""};

        // Bottom
        if (depth <= 0 || legalMovePool(placement).isEmpty()) {
            v[1] = String.valueOf(evaluateMove(oriPlacement,currentMoveSeq,playerId,numPlayers));
            v[0] = (char) 0 + "";
            return v;
        } else {
            // -1000 lies below any reachable value: a score is at most 7 + 35*2 = 77, so
            // differences stay within -77..77 and the first move always replaces it.
            v[1] = "-1000";
            v[0] = (char) 0 + "";
            for (char move : movePool) {
                String moveSeq = currentMoveSeq + move;
                String newPlacement = Board.updatePlacement(placement, move);
                int minValue = minFunc(oriPlacement,newPlacement,moveSeq,playerId,numPlayers,depth-1,alpha,beta);
                // The comparison is strict, so the first of several equally valued moves is kept.
                if (minValue > Integer.parseInt(v[1])) {
                    v[0] =  Character.toString(move);
                    v[1] =  String.valueOf(minValue);
                }
                // Beta cutoff: the minimizing caller already holds a value of at most beta, so the
                // remaining moves cannot change its choice.
                if (Integer.parseInt(v[1]) >= beta) {
                    return v;
                }
                alpha = Math.max(alpha,Integer.parseInt(v[1]));
            }
        }
        return v;
    }

    /**
     * Opponent's turn: minimizes the same evaluation, taken from playerId's side, and returns only
     * the value.
     */
    public static int minFunc(String oriPlacement,String placement, String currentMoveSeq, int playerId,int numPlayers, int depth, int alpha, int beta) {
        ArrayList<Character> movePool = legalMovePool(placement);
        int v;

        // Bottom
        if (depth <= 0 || legalMovePool(placement).isEmpty()) {
            v = evaluateMove(oriPlacement,currentMoveSeq,playerId,numPlayers);
            return v;
        } else {
            // 1000 lies above the maximum of 77, so the first child replaces it.
            v = 1000;
            for (char move : movePool) {
                String newPlacement = Board.updatePlacement(placement, move);
                String moveSeq = currentMoveSeq + move;
                int maxValue =Integer.parseInt(maxFunc(oriPlacement,newPlacement,moveSeq,playerId,numPlayers,depth-1,alpha,beta)[1]);
                v = Math.min(v,maxValue);

                // Alpha cutoff: the maximizing caller already holds alpha, so this branch cannot
                // be chosen.
                if (v <= alpha) {
                    return v;
                }
                beta = Math.min(beta,v);
            }
        }
        return v;
    }

    /**
     * Gives (char)0 when depth is 0 or no legal move exists, since maxFunc then leaves "\0" as the
     * move.
     */
    public static char getMax(String oriPlacement,String placement, String currentMoveSeq, int playerId,int numPlayers, int depth, int alpha, int beta) {
        String result = maxFunc(oriPlacement,placement,currentMoveSeq,playerId,numPlayers,depth,alpha,beta)[0];
        return (result.charAt(0));
    }
}
