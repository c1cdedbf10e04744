/*
 * Stand-in for the image picker module's ImageBean: one chosen picture.
 */
package org.fireking.app.imagelib.entity;

import java.io.Serializable;

public class ImageBean implements Serializable {

    /** The picture's file. */
    public String path;
    /** A scaled copy for upload, filled in by the app. */
    public String tempPath;
    /** The file's name. */
    public String displayName;

    public String getPath() {
        return path;
    }
}
