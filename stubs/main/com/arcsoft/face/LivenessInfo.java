// Stand-in for ArcSoft's liveness result (1: live)
package com.arcsoft.face;

public class LivenessInfo {
    int liveness;

    public int getLiveness() {
        return liveness;
    }
}
