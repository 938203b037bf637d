/*
 * Holds dynamic local group flags and scores. The longer constructor also sets updateScore and
 * dyUsageState.
 */
package mcv.facepass.types;

public class FacePassDynamicLocalGroupInfo {

    public FacePassDynamicLocalGroupInfo(boolean enabled, boolean recall, boolean update, float updateScore, float oriSearchScore,
                                         int dyUsageState){
        this.enabled = enabled;
        this.recall = recall;
        this.update = update;
        this.updateScore = updateScore;
        this.oriSearchScore = oriSearchScore;
        this.dyUsageState = dyUsageState;
    }

    /**
     * updateScore and dyUsageState are not set here, so both stay 0.
     */
    public FacePassDynamicLocalGroupInfo(boolean enabled, boolean recall, boolean update, float oriSearchScore){
        this.enabled = enabled;
        this.recall = recall;
        this.update = update;
        this.oriSearchScore = oriSearchScore;
    }

    public boolean enabled;
    public boolean recall;
    public boolean update;

    public float updateScore;
    public float oriSearchScore;
    public int dyUsageState;
}
