/*
 * Groups the settings types; FACE_COMPARE_CONFIG keeps its compare thresholds in public fields
 * that default to zero.
 */
package com.hikvision.smarteyes.smartdev.android;

/**
 * Recognition settings of the Android path.
 */
public class Recognition {

    public static class FACE_COMPARE_CONFIG {
        public float fLiveThreshold;
        public float fQuality;
        public float fSimilarity;
        public int nEyeDistance;
        public int nFaceSelectType;
    }
}
