// Stand-in for ArcSoft's comparison result: the similarity score
package com.arcsoft.face;

public class FaceSimilar {
    float score;

    public float getScore() {
        return score;
    }
}
