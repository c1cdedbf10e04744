/*
 * Stand-in for ArcFace's Face3DAngle: one per processed face. The app reads none of its angles,
 * so this stand-in holds none.
 */
package com.arcsoft.face;

public class Face3DAngle {
}
