/*
 * Carries the face rects of one frame across a Parcel as parallel arrays with one slot per face.
 * setRectDataList fills the arrays from a FaceRectF list. writeToParcel and CREATOR must handle
 * the fields in the same order: the count, the sequence numbers, then the x, y, width and height
 * arrays.
 */
package com.hikvision.smarteyes.smartdev.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.hikvision.smarteyes.smartdev.data.FaceRectF;

import java.util.List;

/**
 * Face rects of one frame, as fractions of the frame size. nOrientation carries each face's
 * sequence number.
 */
public class FACE_RECT_KEYLANDMARK_DATA implements Parcelable {
    public int nFaceTargetNum;
    /**
     * The arrays start empty, not null, so a fresh object still parcels as zero faces with
     * zero-length arrays.
     */
    public int[] nOrientation = new int[0];
    public float[] fXLeftFR = new float[0];
    public float[] fYTopFR = new float[0];
    public float[] fWidthFR = new float[0];
    public float[] fHeightFR = new float[0];

    public void setRectDataList(List<FaceRectF> list) {
        // A null list is treated like an empty one, giving a count of 0 and arrays of length 0.
        // Every call replaces all five arrays, so rects from an earlier call never remain.
        int num = list == null ? 0 : list.size();
        nFaceTargetNum = num;
        nOrientation = new int[num];
        fXLeftFR = new float[num];
        fYTopFR = new float[num];
        fWidthFR = new float[num];
        fHeightFR = new float[num];
        for (int i = 0; i < num; i++) {
            FaceRectF rect = list.get(i);
            nOrientation[i] = rect.getFaceSeq();
            fXLeftFR[i] = rect.getX();
            fYTopFR[i] = rect.getY();
            fWidthFR[i] = rect.getWidth();
            fHeightFR[i] = rect.getHeight();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and floats, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is a contract with createFromParcel: reordering one side alone would
        // shift every field read back.
        dest.writeInt(nFaceTargetNum);
        dest.writeIntArray(nOrientation);
        dest.writeFloatArray(fXLeftFR);
        dest.writeFloatArray(fYTopFR);
        dest.writeFloatArray(fWidthFR);
        dest.writeFloatArray(fHeightFR);
    }

    public static final Creator<FACE_RECT_KEYLANDMARK_DATA> CREATOR = new Creator<FACE_RECT_KEYLANDMARK_DATA>() {
        @Override
        public FACE_RECT_KEYLANDMARK_DATA createFromParcel(Parcel in) {
            // Each array is read back with its own length, so the arrays are not checked against
            // nFaceTargetNum.
            FACE_RECT_KEYLANDMARK_DATA data = new FACE_RECT_KEYLANDMARK_DATA();
            data.nFaceTargetNum = in.readInt();
            data.nOrientation = in.createIntArray();
            data.fXLeftFR = in.createFloatArray();
            data.fYTopFR = in.createFloatArray();
            data.fWidthFR = in.createFloatArray();
            data.fHeightFR = in.createFloatArray();
            return data;
        }

        @Override
        public FACE_RECT_KEYLANDMARK_DATA[] newArray(int size) {
            return new FACE_RECT_KEYLANDMARK_DATA[size];
        }
    };
}
