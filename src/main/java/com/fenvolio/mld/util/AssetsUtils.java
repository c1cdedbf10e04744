/*
 * Reads a whole asset file into one string, giving "" instead of throwing when the asset can't be
 * opened or read.
 */
package com.fenvolio.mld.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The asset's text (UTF-8), or "" when it can't be read.
     */
    public static String readText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream; n is how
            // many bytes this read filled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes only once every byte is in, so a multi-byte UTF-8 character split across two
            // chunks is still read whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
