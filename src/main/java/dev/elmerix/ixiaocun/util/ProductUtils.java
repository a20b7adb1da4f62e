/*
 * Turns prices held in hundredths of a yuan into display strings, and turns gram weights into jin
 * and liang. Numeric formatters divide by 100 and apply the pattern "0.00". The formatePrice forms
 * prepend "¥ " and the formatePriceNoY forms don't. The two-argument overloads build a range and
 * treat negative values as markers: a negative end drops the upper bound, and a negative start
 * yields "上门议价". String overloads pass the text through unscaled.
 */
package dev.elmerix.ixiaocun.util;

import java.text.DecimalFormat;

public class ProductUtils {

    /**
     * 价格格式化，保留2位小数
     */
    public static String formatePrice(int price) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Dividing by 100.00 forces floating-point division so the fraction is kept. For example,
        // 1999 gives "¥ 19.99" and 5 gives "¥ 0.05".
        return "¥ " + df.format(price / 100.00);
    }
    /**
     * 价格格式化，保留2位小数,不带人民币符号
     */
    public static String formatePriceNoY(int price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price / 100.00);
    }

    public static String formatePrice(String price) {
        // No division by 100 here: the string is used as is, so it must already be in display
        // units.
        return "¥ " + price;
    }
    public static String formatePriceNoY(String price) {
        return price;
    }

    /**
     * 价格格式化，保留2位小数
     */
    public static String formatePrice(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        // A fractional input such as 1999.6 becomes 19.996, which DecimalFormat rounds to two
        // places, giving "¥ 20.00".
        return "¥ " + df.format(price / 100.00);
    }

    /**
     * 价格格式化，保留2位小数，不带人民币符号
     */
    public static String formatePriceNoY(double price) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price / 100.00);
    }

    /**
     * 价格区间显示
     */
    public static String formatePrice(int startPricess, int entPrice) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price;
        // Branch order matters: equal non-negative prices are handled first, then a full range,
        // then an open upper bound, then a negative start. For example, 1000,2500 gives "¥
        // 10.00~25.00", 1000,-1 gives "¥ 10.00", and -1 with any end gives "上门议价".
        if (startPricess == entPrice && startPricess >= 0) {
            // Concatenates the double directly instead of using df, so 150 with 150 gives "1.5",
            // with no ¥ and no fixed two decimals.
            price = "" + startPricess / 100.00;
        } else if (startPricess >= 0 && entPrice >= 0) {
            price = "¥ " + df.format(startPricess / 100.00) + "~" + df.format(entPrice / 100.00);
        } else if (startPricess >= 0 && entPrice < 0) {
            price = "¥ " + df.format(startPricess / 100.00);
        } else if (startPricess < 0) {
            price = "上门议价";
        } else {
            price = "";
        }
        return price;
    }

    /**
     * 价格区间显示 不带人民币符号
     */
    public static String formatePriceNoY(int startPricess, int entPrice) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price;
        // Same decision order as formatePrice(int, int), minus the prefix. For example, 1000,2500
        // gives "10.00~25.00".
        if (startPricess == entPrice && startPricess >= 0) {
            price = "" + startPricess / 100.00;
        } else if (startPricess >= 0 && entPrice >= 0) {
            price = df.format(startPricess / 100.00) + "~" + df.format(entPrice / 100.00);
        } else if (startPricess >= 0 && entPrice < 0) {
            price = "" + df.format(startPricess / 100.00);
        } else if (startPricess < 0) {
            price = "上门议价";
        } else {
            price = "";
        }
        return price;
    }

    /**
     * 价格区间显示
     */
    public static String formatePrice(int startPricess, double entPrice) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price;
        // The int start is widened to double for the equality test, so 500 with 500.0 is treated
        // as equal, while 500 with 500.4 takes the range branch.
        if (startPricess == entPrice && startPricess >= 0) {
            price = "" + startPricess / 100.00;
        } else if (startPricess >= 0 && entPrice >= 0) {
            price = "¥ " + df.format(startPricess / 100.00) + "~" + df.format(entPrice / 100.00);
        } else if (startPricess >= 0 && entPrice < 0) {
            price = "¥ " + df.format(startPricess / 100.00);
        } else if (startPricess < 0) {
            price = "上门议价";
        } else {
            price = "";
        }
        return price;
    }

    /**
     * 价格区间显示 不带人民币符号
     */
    public static String formatePriceNoY(int startPricess, double entPrice) {
        DecimalFormat df = new DecimalFormat("0.00");
        String price;
        if (startPricess == entPrice && startPricess >= 0) {
            price = "" + startPricess / 100.00;
        } else if (startPricess >= 0 && entPrice >= 0) {
            price = df.format(startPricess / 100.00) + "~" + df.format(entPrice / 100.00);
        } else if (startPricess >= 0 && entPrice < 0) {
            price = "" + df.format(startPricess / 100.00);
        } else if (startPricess < 0) {
            price = "上门议价";
        } else {
            price = "";
        }
        return price;
    }

    /**
     * 克数换算为斤两
     * 50克=1两,10两为1斤
     */
    public static String formateWeight(int g) {
        String weight = null;
        if (g < 50) {
            weight = "0 斤";
        } else {
            // Integer division truncates to whole liang, which are then split into jin and
            // leftover liang. For example, 1275 g gives 25 liang, shown as "2 斤 5 两". 500 g gives
            // "1 斤", and anything under 50 g was already shown as "0 斤".
            int temUnit = g / 50;
            if (temUnit < 10) {
                weight = temUnit + "  两";
            } else {
                int unit_jin = temUnit / 10;
                int remainder = temUnit - unit_jin * 10;
                if (remainder == 0) {
                    weight = unit_jin + " 斤";
                } else {
                    weight = unit_jin + " 斤 " + remainder + " 两";
                }
            }
        }
        return weight;
    }

    /**
     * 50克 => 1两,10两 => 1斤
     *
     * @param unitGram 克数
     */
    public static int getLiang(int unitGram) {
        // Truncates, so 99 g gives 1.
        return unitGram / 50;
    }

    /**
     * 50克 => 1两,10两 => 1斤
     *
     * @param liang
     * @return 克
     */
    public static int getGramByLiang(int liang) {
        // Round-trips with getLiang only for multiples of 50 g. For example, 3 gives 150.
        return liang * 50;
    }

}
