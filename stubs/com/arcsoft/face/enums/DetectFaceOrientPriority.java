/*
 * Stand-in for ArcFace's DetectFaceOrientPriority: faces are looked for upright only.
 */
package com.arcsoft.face.enums;

public enum DetectFaceOrientPriority {
    ASF_OP_0_ONLY
}
