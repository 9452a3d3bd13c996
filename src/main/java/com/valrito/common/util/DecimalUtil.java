/*
 * Formats numbers as text: the double overload gives two decimals and the float overload one, so
 * format(2.5) gives "2.50" and format(2.5f) gives "2.5".
 */
package com.valrito.common.util;

import java.text.DecimalFormat;

public class DecimalUtil {
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private static DecimalFormat decimalFormatOne = new DecimalFormat("0.0");
    public static String format(double price){
        return decimalFormat.format(price);
    }
    public static String format(float price){
        return decimalFormatOne.format(price);
    }
}
