package com.evvavo.util;

import com.arcsoft.face.FaceInfo;

import java.util.List;

public class TrackUtil {
    /**
     * The index of the face with the largest box area; the first of equal ones, 0 for an empty
     * list.
     */
    public static int findMaxFace(List<FaceInfo> faceInfoList) {
        int maxIndex = 0;
        int maxArea = -1;
        for (int i = 0; i < faceInfoList.size(); i++) {
            int area = faceInfoList.get(i).getRect().width() * faceInfoList.get(i).getRect().height();
            if (area > maxArea) {
                maxArea = area;
                maxIndex = i;
            }
        }
        return maxIndex;
    }
}
