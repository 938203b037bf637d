// Stand-in for ArcSoft's detect modes (video: tracking; image: single pictures)
package com.arcsoft.face.enums;

public enum DetectMode {
    ASF_DETECT_MODE_VIDEO(0L),
    ASF_DETECT_MODE_IMAGE(0xFFFFFFFFL);

    private final long mode;

    DetectMode(long mode) {
        this.mode = mode;
    }

    public long getMode() {
        return mode;
    }
}
