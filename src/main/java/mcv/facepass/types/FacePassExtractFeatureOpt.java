/*
 * Options for feature extraction: a filter switch and optional landmarks.
 */
package mcv.facepass.types;

public class FacePassExtractFeatureOpt {

    public boolean disableFilter;
    public FacePassLandmark fpLandmark;

    public FacePassExtractFeatureOpt(boolean disableFilter, FacePassLandmark fpLandmark)
    {
        this.disableFilter = disableFilter;
        this.fpLandmark = fpLandmark;
    }

    /**
     * Leaves fpLandmark null when no landmarks are given.
     */
    public FacePassExtractFeatureOpt(boolean disableFilter)
    {
        this.disableFilter = disableFilter;
        this.fpLandmark = null;
    }

}
