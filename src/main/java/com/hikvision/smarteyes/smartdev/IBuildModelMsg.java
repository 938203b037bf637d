package com.hikvision.smarteyes.smartdev;

/**
 * Face model build progress: progress runs 0..100 while building, and isDone comes with 100.
 */
public interface IBuildModelMsg {
    void onBuildModelMsg(boolean isDone, int progress);
}
