// Stand-in for ArcSoft's face orientation priorities
package com.arcsoft.face.enums;

public enum DetectFaceOrientPriority {
    ASF_OP_0_ONLY(1),
    ASF_OP_90_ONLY(2),
    ASF_OP_270_ONLY(3),
    ASF_OP_180_ONLY(4),
    ASF_OP_ALL_OUT(5);

    private final int priority;

    DetectFaceOrientPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
