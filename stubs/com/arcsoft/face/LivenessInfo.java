/*
 * Stand-in for ArcFace's LivenessInfo: whether one face looks alive (1) or not (0).
 */
package com.arcsoft.face;

public class LivenessInfo {

    private final int liveness;

    LivenessInfo(int liveness) {
        this.liveness = liveness;
    }

    public int getLiveness() {
        return liveness;
    }
}
