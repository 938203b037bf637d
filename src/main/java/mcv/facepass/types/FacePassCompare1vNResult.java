/*
 * Holds one 1-to-N comparison hit: a feature index and its search score.
 */
package mcv.facepass.types;

public class FacePassCompare1vNResult {

    public FacePassCompare1vNResult(int index, float search_score){
        this.index = index;
        this.search_score = search_score;
    }

    public int index;
    public float search_score;
}
