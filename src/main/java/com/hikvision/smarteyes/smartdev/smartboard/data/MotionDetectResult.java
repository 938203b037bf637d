/*
 * Maps a motion result's JSON with Gson into a count and a list of areas. Each area is bounded by
 * a left-top Point and a right-bottom Point.
 */
package com.hikvision.smarteyes.smartdev.smartboard.data;

import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;

import java.util.List;

/**
 * Moving areas found by the board, corners in fractions of the frame.
 */
public class MotionDetectResult {
    private int number;
    /**
     * number is taken as sent and not checked against the list size. The list is null when the key
     * is missing.
     */
    private List<RectAreaArray> rectAreaArray;

    public static MotionDetectResult createFromJsonStr(String json, ParcelFileDescriptor fd) {
        return new Gson().fromJson(json, MotionDetectResult.class);
    }

    public int getNumber() {
        return number;
    }

    public List<RectAreaArray> getRectAreaArray() {
        return rectAreaArray;
    }

    public static class RectAreaArray {
        private Point leftTop;
        private Point rightBottom;

        public Point getLeftTop() {
            return leftTop;
        }

        public Point getRightBottom() {
            return rightBottom;
        }
    }

    /**
     * To get pixels, multiply by the frame size: x 0.25 on a frame 1920 wide is pixel 480.
     */
    public static class Point {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
