/*
 * Maps the 36 location characters onto a 6x6 grid and applies Zhangyi's moves to placement strings
 * made of three-character records (kingdom, character, location). getIndex turns 'A'–'Z' into 0–25
 * and '0'–'9' into 26–35, and getRow and getCol derive grid coordinates from that index.
 * findZhangyi and findTargetByMove write static fields that collectCards and updatePlacement read
 * afterwards. Any later call, including those inside isMoveLegal, overwrites these fields.
 */
package comp1110.ass2;

import java.util.ArrayList;

public class Board {
    /**
     * board[row][col] holds the location whose getRow and getCol give that cell: 'A' has index 0,
     * so row 0 and column 5, which is board[0][5].
     */
    public static final char[][] board =
                    {{'4', 'Y', 'S', 'M', 'G', 'A',},
                     {'5', 'Z', 'T', 'N', 'H', 'B',},
                     {'6', '0', 'U', 'O', 'I', 'C'},
                     {'7', '1', 'V', 'P', 'J', 'D',},
                     {'8', '2', 'W', 'Q', 'K', 'E',},
                     {'9', '3', 'X', 'R', 'L', 'F',}};
    /**
     * Set only by findZhangyi; zhangLoc stays a location character while the row and column fields
     * hold its coordinates.
     */
    static char zhangLoc;
    static int zhangRow;
    static int zhangCol;
    static int targetRow;
    static int targetCol;

    static void findZhangyi(String placement) {
        // Reads the location two characters after the first 'z' in the string, which is Zhangyi's
        // record.
        zhangLoc = placement.charAt(placement.indexOf("z") + 2);
        zhangRow = Board.getRow(zhangLoc);
        zhangCol = Board.getCol(zhangLoc);
    }

    static void findTargetByMove(char move) {
        targetRow = Board.getRow(move);
        targetCol = Board.getCol(move);
    }

    static int getIndex(char location) {
        if (location >= 'A' && location <= 'Z') {
            return location - 'A';
        } else if (location >= '0' && location <= '9') {
            return location - '0' + 26;
        }
        // With -1, getRow returns -1 and getCol returns 5, because -1 / 6 is 0 in integer
        // division.
        return -1; // not a board location
    }

    public static int getCol(char location) {
        // 'Z' has index 25, so the column is 5 - 4 = 1 and the row is 25 % 6 = 1, which is
        // board[1][1].
        return 5- getIndex(location) / 6;
    }

    public static int getRow(char location) {
        return getIndex(location) % 6;
    }

    static String[] boardSetup(String placement){
        String[] boardSetup = new String[36];
        for (int i = 0; i < placement.length()-2; i += 3) {
            // Slots are indexed by location, so a later record at the same location replaces an
            // earlier one.
            boardSetup[getIndex(placement.charAt(i+2))] = placement.substring(i,i+3);
        }
        return boardSetup;
    }

    static String[][] boardPlacement(String placement){
        String[][] boardPlacement = new String[6][6];
        for (int i = 0; i < placement.length()-2; i += 3) {
            char loc = placement.charAt(i+2);
            boardPlacement[getRow(loc)][getCol(loc)] = placement.substring(i,i+3);
        }
        return boardPlacement;
    }

    /**
     * Returns null for an illegal move or an empty target. Otherwise it returns the kingdom and
     * character of each card of the target's kingdom between Zhangyi and the target, target
     * included.
     */
    public static ArrayList<String> collectCards(String placement, char move) {
        ArrayList<String> temp = null;
        String[][] boardplacement = boardPlacement(placement);
        if (WarringStatesGame.isMoveLegal(placement,move)) {
                temp = new ArrayList<>();
                // Reloads the target and Zhangyi fields, since the isMoveLegal call above also
                // wrote them.
                findTargetByMove(move);
                findZhangyi(placement);
                String card = boardplacement[targetRow][targetCol];
                if (card == null) return null;
                char targetKingdom = card.charAt(0);
                // A legal move shares a row or column with Zhangyi, so this rectangle is a single
                // line of cells.
                int minRow = Math.min(zhangRow,targetRow);
                int maxRow = Math.max(zhangRow,targetRow);
                int minCol = Math.min(zhangCol,targetCol);
                int maxCol = Math.max(zhangCol,targetCol);
                for (int i = minRow; i <= maxRow; i++) {
                    for (int j = minCol; j <= maxCol; j++) {
                        if (boardplacement[i][j] != null) {
                            if (boardplacement[i][j].charAt(0) == targetKingdom) {
                                temp.add(boardplacement[i][j].substring(0,2));
                            }
                        }
                    }
                }
        }
        return temp;
    }
    // update placement when Zhangyi moves to the target location, removing the collected cards on the way
    public static String updatePlacement(String placement, char move) {
        StringBuilder updatePlacement = new StringBuilder();
        String[] boardPlacement = boardSetup(placement);
        if (WarringStatesGame.isMoveLegal(placement,move)) {
            findZhangyi(placement);
            findTargetByMove(move);
            char targetKingdom = boardPlacement[getIndex(move)].charAt(0);
            int minRow = Math.min(zhangRow,targetRow);
            int maxRow = Math.max(zhangRow,targetRow);
            int minCol = Math.min(zhangCol,targetCol);
            int maxCol = Math.max(zhangCol,targetCol);
            for (int j = 0; j < 36; j++) {
                if (boardPlacement[j] != null) {
                    char cardLoc = boardPlacement[j].charAt(2);
                    int cardRow = getRow(cardLoc);
                    int cardCol = getCol(cardLoc);
                    char cardKingdom = boardPlacement[j].charAt(0);
                    // handle Zhangyi up or down to target
                    if (zhangCol == targetCol && cardCol == zhangCol && (cardRow < maxRow && cardRow > minRow) && cardKingdom == targetKingdom) {
                        boardPlacement[j] = null;
                        // handle Zhangyi to the right or left to target
                    } else if (zhangRow == targetRow && cardRow ==zhangRow && (cardCol < maxCol && cardCol > minCol) && cardKingdom == targetKingdom) {
                        boardPlacement[j] = null;
                    } else if (cardKingdom == 'z'){
                        boardPlacement[j] = null;   // get rid of the old seat
                    } else if (cardLoc == move) { // update the new Zhangyi seat to new place
                        // The target card is replaced by Zhangyi's record rather than cleared, so
                        // it is removed here as well.
                        boardPlacement[j] = "z9" + String.valueOf(move);
                    }
                }
            }
        }
        // Records come out in location-index order, not input order, even when the move was
        // illegal and nothing changed.
        for (int j = 0; j < 36; j++) {
            if (boardPlacement[j] != null) {
                updatePlacement.append(boardPlacement[j]);
            }
        }
        return updatePlacement.toString();
    }
}
