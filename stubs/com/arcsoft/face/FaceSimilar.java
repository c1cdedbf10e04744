/*
 * Stand-in for ArcFace's FaceSimilar: how alike two faces are (0 to 1), filled by
 * FaceEngine.compareFaceFeature.
 */
package com.arcsoft.face;

public class FaceSimilar {

    float score;
}
