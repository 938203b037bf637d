/*
 * Two states; swapping them changes the ordinal each one is sent as.
 */
package com.tencent.wmpf.cli.model;

/**
 * 驾驶状态。按序号传输，顺序不能改。
 */
public enum WMPFDrivingStatus {
    ACTIVE,
    INACTIVE
}
