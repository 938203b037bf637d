// Stand-in for ArcSoft's liveness thresholds (RGB, IR)
package com.arcsoft.face;

public class LivenessParam {
    final float rgbThreshold;
    final float irThreshold;

    public LivenessParam(float rgbThreshold, float irThreshold) {
        this.rgbThreshold = rgbThreshold;
        this.irThreshold = irThreshold;
    }
}
