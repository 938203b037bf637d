/*
 * Maps a gesture result's JSON onto this object with Gson. detectResult stays null when the JSON
 * has no such key.
 */
package com.hikvision.smarteyes.smartdev.smartboard.data;

import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;

/**
 * A gesture detection result from the board.
 */
public class GestureDetectResult {
    private DetectResultBean detectResult;

    public static GestureDetectResult createFromJsonStr(String json, ParcelFileDescriptor fd) {
        // Gson returns null for null or empty json, so callers must check the result.
        return new Gson().fromJson(json, GestureDetectResult.class);
    }

    public DetectResultBean getDetectResult() {
        return detectResult;
    }

    public static class DetectResultBean {
    }
}
