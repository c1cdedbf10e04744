/*
 * Shared helpers that make folders and empty files, random names from lower-case letters and
 * digits, and file names taken from download URLs.
 */
package com.fenvolio.mld.util;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class FileUtils {

    private static FileUtils instance;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    public void createFileDir(String path) {
        // mkdirs also makes every missing parent; its false result, when the folder exists or
        // can't be made, is ignored.
        new File(path).mkdirs();
    }

    /**
     * Creates the file and its folders; an existing file is kept.
     */
    public void createFile(String path) {
        File file = new File(path);
        // Parents are made first because createNewFile fails when the folder is missing.
        file.getParentFile().mkdirs();
        try {
            // createNewFile returns false and leaves the file untouched when it already exists.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String genRandomStr(int length) {
        // Each character is picked uniformly from the 36 in CHARS; length 0 gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The last path part of the URL, without its query.
     */
    public String getDownloadName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
