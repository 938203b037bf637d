// Stand-in for ArcSoft's face engine: its online activation is a licence server that always refuses, and the engine answers as one that was never activated
package com.arcsoft.face;

import android.content.Context;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import java.util.List;

public class FaceEngine {
    public static final int CP_PAF_NV21 = 2050;
    public static final int CP_PAF_BGR24 = 513;
    public static final int ASF_FACE_DETECT = 1;
    public static final int ASF_FACE_RECOGNITION = 4;

    /** Activation refused (device not matched). */
    static final int REFUSED = 90118;
    /** Not activated. */
    static final int NOT_ACTIVATED = 90115;
    /** State error: the engine was not initialised. */
    static final int NOT_INITIALISED = 5;

    public static int activeOnline(Context context, String activeKey, String appId, String sdkKey) {
        return REFUSED;
    }

    public static int getActiveFileInfo(Context context, ActiveFileInfo activeFileInfo) {
        return NOT_ACTIVATED;
    }

    public static int getVersion(VersionInfo versionInfo) {
        return NOT_ACTIVATED;
    }

    public int init(Context context, DetectMode detectMode, DetectFaceOrientPriority orientPriority,
                    int detectFaceScaleVal, int detectFaceMaxNum, int combinedMask) {
        return NOT_ACTIVATED;
    }

    public int unInit() {
        return NOT_INITIALISED;
    }

    public int setLivenessParam(LivenessParam livenessParam) {
        return NOT_INITIALISED;
    }

    /**
     * Like each method after it, this only returns the state-error code and leaves the list or
     * object passed in unfilled; the real engine, once initialised, fills them with results.
     */
    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        return NOT_INITIALISED;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        return NOT_INITIALISED;
    }

    public int getFace3DAngle(List<Face3DAngle> face3DAngleList) {
        return NOT_INITIALISED;
    }

    public int getLiveness(List<LivenessInfo> livenessInfoList) {
        return NOT_INITIALISED;
    }

    public int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        return NOT_INITIALISED;
    }

    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        return NOT_INITIALISED;
    }
}
