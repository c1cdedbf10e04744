/*
 * Static values shared across the app: two folders on external storage, each resolved once when
 * the class loads, and the int flag used for the PopPact agreement.
 */
package com.fenvolio.mld.content;

import android.os.Environment;

public class Constants {
    /**
     * Pictures saved to the phone; ends with "/" because file names are appended to it.
     */
    public static String PIC_PATH = Environment.getExternalStorageDirectory().getPath() + "/mld/pic/";
    /**
     * Scaled copies of picked pictures, made before they are uploaded.
     */
    public static String PIC_TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/mld/temp/";
    /**
     * Agreement state of PopPact: 2 accepted, 1 declined, 0 not asked yet.
     */
    public static int isStar = 0;
}
