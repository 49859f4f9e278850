/*
 * Supplies the fixed card texts that the window draws and that tests read back, and the random
 * deal that starts each game. getRandomPlacement shuffles every key of cardInfos and pairs the
 * i-th card with the i-th character of LOCATIONS, so each card is placed exactly once and no two
 * cards share a location. Both static fields are filled when the class loads and are shared by
 * every caller.
 */
package comp1110.ass2.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The cards' texts and the random deal. Each card id maps to {kingdom in English, kingdom in
 * Chinese, the person's Chinese name, that name in pinyin}.
 */
class GameHelper {
    /**
     * Keyed by a kingdom letter and a digit, with z9 alone in its own kingdom. Index 3, the
     * pinyin, differs for every entry, which lets a shown card be traced back to its id.
     */
    static final Map<String, String[]> cardInfos = new HashMap<> ();
    /**
     * One character per board location, 36 in all, which equals the number of entries put into
     * cardInfos below; the deal hands out locations in this order.
     */
    static final String LOCATIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    static {
        // Seven kingdoms of 8, 7, 6, 5, 4, 3 and 2 cards plus z9 make 36 entries.
        cardInfos.put ("a0", new String[]{"Qin", "秦", "商鞅", "Shang Yang"});
        cardInfos.put ("a1", new String[]{"Qin", "秦", "白起", "Bai Qi"});
        cardInfos.put ("a2", new String[]{"Qin", "秦", "范雎", "Fan Ju"});
        cardInfos.put ("a3", new String[]{"Qin", "秦", "吕不韦", "Lü Buwei"});
        cardInfos.put ("a4", new String[]{"Qin", "秦", "李斯", "Li Si"});
        cardInfos.put ("a5", new String[]{"Qin", "秦", "王翦", "Wang Jian"});
        cardInfos.put ("a6", new String[]{"Qin", "秦", "蒙恬", "Meng Tian"});
        cardInfos.put ("a7", new String[]{"Qin", "秦", "司马错", "Sima Cuo"});
        cardInfos.put ("b0", new String[]{"Qi", "齐", "孙膑", "Sun Bin"});
        cardInfos.put ("b1", new String[]{"Qi", "齐", "田忌", "Tian Ji"});
        cardInfos.put ("b2", new String[]{"Qi", "齐", "孟尝君", "Mengchang Jun"});
        cardInfos.put ("b3", new String[]{"Qi", "齐", "邹忌", "Zou Ji"});
        cardInfos.put ("b4", new String[]{"Qi", "齐", "田单", "Tian Dan"});
        cardInfos.put ("b5", new String[]{"Qi", "齐", "淳于髡", "Chunyu Kun"});
        cardInfos.put ("b6", new String[]{"Qi", "齐", "鲁仲连", "Lu Zhonglian"});
        cardInfos.put ("c0", new String[]{"Chu", "楚", "屈原", "Qu Yuan"});
        cardInfos.put ("c1", new String[]{"Chu", "楚", "吴起", "Wu Qi"});
        cardInfos.put ("c2", new String[]{"Chu", "楚", "春申君", "Chunshen Jun"});
        cardInfos.put ("c3", new String[]{"Chu", "楚", "项燕", "Xiang Yan"});
        cardInfos.put ("c4", new String[]{"Chu", "楚", "庄蹻", "Zhuang Qiao"});
        cardInfos.put ("c5", new String[]{"Chu", "楚", "昭阳", "Zhao Yang"});
        cardInfos.put ("d0", new String[]{"Zhao", "赵", "廉颇", "Lian Po"});
        cardInfos.put ("d1", new String[]{"Zhao", "赵", "蔺相如", "Lin Xiangru"});
        cardInfos.put ("d2", new String[]{"Zhao", "赵", "李牧", "Li Mu"});
        cardInfos.put ("d3", new String[]{"Zhao", "赵", "赵奢", "Zhao She"});
        cardInfos.put ("d4", new String[]{"Zhao", "赵", "平原君", "Pingyuan Jun"});
        cardInfos.put ("e0", new String[]{"Han", "韩", "申不害", "Shen Buhai"});
        cardInfos.put ("e1", new String[]{"Han", "韩", "韩非", "Han Fei"});
        cardInfos.put ("e2", new String[]{"Han", "韩", "郑国", "Zheng Guo"});
        cardInfos.put ("e3", new String[]{"Han", "韩", "张开地", "Zhang Kaidi"});
        cardInfos.put ("f0", new String[]{"Wei", "魏", "信陵君", "Xinling Jun"});
        cardInfos.put ("f1", new String[]{"Wei", "魏", "庞涓", "Pang Juan"});
        cardInfos.put ("f2", new String[]{"Wei", "魏", "西门豹", "Ximen Bao"});
        cardInfos.put ("g0", new String[]{"Yan", "燕", "乐毅", "Yue Yi"});
        cardInfos.put ("g1", new String[]{"Yan", "燕", "太子丹", "Taizi Dan"});
        cardInfos.put ("z9", new String[]{"Zhang Yi", "张", "张仪", "Zhang Yi"});
    }

    /**
     * Deals every card to one location of A-Z and 0-9, in a random order.
     */
    static String getRandomPlacement() {
        // The keys are copied into a list because shuffle needs a List; the map itself stays
        // untouched, and its unordered key set does not matter once shuffled.
        ArrayList<String> cards = new ArrayList<> (cardInfos.keySet ());
        Collections.shuffle (cards);
        StringBuilder placement = new StringBuilder ();
        for (int i = 0; i < cards.size (); i++) {
            // Each card adds three characters, its two-character id and then its location, so 36
            // cards give a 108-character string; more cards than LOCATIONS holds would make charAt
            // throw.
            placement.append (cards.get (i)).append (LOCATIONS.charAt (i));
        }
        return placement.toString ();
    }
}
