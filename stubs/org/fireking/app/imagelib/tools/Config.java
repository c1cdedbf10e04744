/*
 * Stand-in for the image picker module's settings. Every caller gives the picker its limit as the
 * "UP_TP" extra, so setLimit does nothing.
 */
package org.fireking.app.imagelib.tools;

public class Config {

    public static void setLimit(int limit) {
    }
}
