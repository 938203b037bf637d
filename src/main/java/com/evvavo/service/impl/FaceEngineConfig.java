/*
 * Holds five orientation-priority codes, 1 to 5, and a mutable static default that engine creation
 * reads.
 */
package com.evvavo.service.impl;

public class FaceEngineConfig {

    public static final int ASF_OP_0_ONLY = 1;

    public static final int ASF_OP_90_ONLY = 2;

    public static final int ASF_OP_270_ONLY = 3;

    public static final int ASF_OP_180_ONLY = 4;

    public static final int ASF_OP_0_HIGHER_EXT = 5;

    // 默认检测方向
    public static int detectFaceOrientPriority = ASF_OP_0_HIGHER_EXT;
}
