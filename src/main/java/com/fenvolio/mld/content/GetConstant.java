/*
 * Holds one app-wide static string, which stays null until it is first set.
 */
package com.fenvolio.mld.content;

public class GetConstant {
    /**
     * Theme flag the page sets through JS id 60; "1" selects the second tab style.
     */
    public static String getflag;
}
