/*
 * Holds per-track settings as public mutable fields with no validation: a track id, search and
 * liveness thresholds, and a recognition mode.
 */
package mcv.facepass.types;

public class FacePassTrackOptions {
    public long trackId;
    public float searchThreshold;
    public float livenessThreshold;
    public FPRecognizeMode mRecognizeMode = FPRecognizeMode.FP_REG_MODE_DEFAULT;

    public FacePassTrackOptions() {
        this.trackId = 0;
        // Both thresholds start at -1 here, unlike the argument constructors, which store whatever
        // floats they receive.
        this.searchThreshold = -1;
        this.livenessThreshold = -1;
        this.mRecognizeMode = FPRecognizeMode.FP_REG_MODE_DEFAULT;
    }

    /**
     * mRecognizeMode keeps FP_REG_MODE_DEFAULT from its field initializer.
     */
    public FacePassTrackOptions(long trackId, float searchThreshold, float livenessThreshold) {
        this.trackId = trackId;
        this.searchThreshold = searchThreshold;
        this.livenessThreshold = livenessThreshold;
    }
    public FacePassTrackOptions(long trackId, float searchThreshold, float livenessThreshold,FPRecognizeMode mRecognizeMode) {
        this.trackId = trackId;
        this.searchThreshold = searchThreshold;
        this.livenessThreshold = livenessThreshold;
        this.mRecognizeMode = mRecognizeMode;
    }
}
