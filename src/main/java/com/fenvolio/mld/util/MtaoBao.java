package com.fenvolio.mld.util;

import java.io.File;

public class MtaoBao {
    /**
     * Package name of the Taobao app.
     */
    public static String mTaoBao = "com.taobao.taobao";

    /**
     * An installed app has its data folder.
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
}
