/*
 * Stand-in for FastBle's HexUtil: bytes as hexadecimal text.
 */
package com.clj.fastble.utils;

public class HexUtil {

    /** Two lower-case digits a byte, with a space after each when addSpace is set. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // Empty input gives an empty string here. FastBle's formatHexString returns null for null
        // or empty input.
        StringBuilder text = new StringBuilder();
        for (byte b : data) {
            text.append(String.format("%02x", b & 0xff));
            if (addSpace) {
                text.append(' ');
            }
        }
        return text.toString().trim();
    }
}
