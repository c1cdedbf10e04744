/*
 * Stand-in for the image picker module's settings: how many pictures one pick may return.
 */
package org.fireking.app.imagelib.tools;

public class Config {

    private static int limit = 9;

    public static void setLimit(int limit) {
        Config.limit = limit;
    }

    public static int getLimit() {
        return limit;
    }
}
