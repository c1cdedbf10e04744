/*
 * Stand-in for ArcFace's DetectMode: the engine works on single pictures.
 */
package com.arcsoft.face.enums;

public enum DetectMode {
    ASF_DETECT_MODE_IMAGE
}
