package com.hikvision.smarteyes.utils;

import com.hikvision.smarteyes.smartdev.data.FaceRectF;

public class MirrorUtil {

    /**
     * The rect flipped left to right within the frame; coordinates are fractions of the frame.
     */
    public static FaceRectF getRectFMirror(FaceRectF rect) {
        return new FaceRectF(rect.getFaceSeq(), 1 - rect.getX() - rect.getWidth(), rect.getY(),
                rect.getWidth(), rect.getHeight());
    }
}
