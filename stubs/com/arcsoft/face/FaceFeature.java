/*
 * Stand-in for ArcFace's FaceFeature: a face's signature, filled by FaceEngine.extractFaceFeature.
 */
package com.arcsoft.face;

public class FaceFeature {

    byte[] featureData;
}
