/*
 * String checks that accept null, a random number from an inclusive range, and number parsing that
 * falls back to a default instead of throwing.
 */
package com.fenvolio.mld.util;

import java.util.Random;

public class StringUtils {

    private static final Random RANDOM = new Random();

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Also true for a string of blanks only.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // nextInt's bound is exclusive, hence the +1: getRandom(3, 5) draws 0..2 and gives 3, 4 or
        // 5; max must not be below min, or nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }

    /**
     * 0 when the text is not a number.
     */
    public static double convertString2Double(String str) {
        try {
            // trim allows surrounding blanks such as " 2.5 "; a null string throws inside the try
            // and also gives 0.
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float convertToFloat(String str, int defaultValue) {
        try {
            // The int default is widened to float on return, e.g. 0 becomes 0.0f.
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
