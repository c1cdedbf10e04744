/*
 * Stand-in for ArcFace's FaceInfo: where a face was found in the picture.
 */
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {

    private final Rect rect;

    FaceInfo(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }
}
