/*
 * Holds the settings of a floating window as a Parcelable value: width and height for portrait and
 * for landscape, corner radius, start position, dragged position, a fixed flag and the focus flag.
 * The public constructor copies the start position into the dragged position, while
 * initOrientation stays 0 (PORTRAIT) until setInitOrientation is called. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, must handle the fields in the same order.
 */
package com.tencent.wmpf.cli.window;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFFloatWindowSpecific implements Parcelable {

    /**
     * Meant to hold PORTRAIT or LANDSCAPE, but nothing checks the range, so any int set here is
     * kept and parcelled.
     */
    private int initOrientation;
    private int landscapeWidth;// 当设备处于横向时：悬浮窗显示的宽度
    private int landscapeHeight;// 当设备处于横向时：悬浮窗显示的高度
    private int portraitWidth;// 当设备处于竖向时：悬浮窗显示的宽度
    private int portraitHeight;// 当设备处于竖向时：悬浮窗显示的高度
    private float cornerRadius;// 圆角弧度
    /**
     * Start position from the constructor; there is no setter, so only a new object or a parcel
     * read changes it.
     */
    private int x;
    private int y;
    /**
     * Starts equal to x and y, then moves on its own through the dragged setters.
     */
    private int draggedX;
    private int draggedY;
    private boolean isFixed = true;
    private boolean requestFocus;//   悬浮窗创建的时候，是否需要获得焦点
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;

    public WMPFFloatWindowSpecific(int portraitWidth, int portraitHeight, int landscapeWidth, int landscapeHeight, float cornerRadius, int x, int y, boolean requestFocus) {
        this.landscapeWidth = landscapeWidth;
        this.landscapeHeight = landscapeHeight;
        this.portraitWidth = portraitWidth;
        this.portraitHeight = portraitHeight;
        this.cornerRadius = cornerRadius;
        this.x = x;
        this.y = y;
        this.draggedX=x;
        this.draggedY=y;
        this.requestFocus = requestFocus;
    }

    /**
     * Reads in the exact order writeToParcel writes: height before width for each orientation,
     * then orientation, radius, x, y, focus, dragged position and fixed flag. Swapping two reads
     * of the same type would mix values silently.
     */
    private WMPFFloatWindowSpecific(Parcel in) {
        this.landscapeHeight=in.readInt();
        this.landscapeWidth=in.readInt();
        this.portraitHeight=in.readInt();
        this.portraitWidth=in.readInt();
        this.initOrientation=in.readInt();
        this.cornerRadius = in.readFloat();
        this.x =in.readInt();
        this.y = in.readInt();
        // Length must be 1 to match the one-element array written, since Parcel.readBooleanArray
        // rejects a length mismatch.
        boolean[] array=new boolean[1];
        in.readBooleanArray(array);
        this.requestFocus =array[0];
        this.draggedX=in.readInt();
        this.draggedY=in.readInt();
        // 0 reads back as false and any other value as true.
        this.isFixed=in.readInt()==0?false:true;
    }



    public int getLandscapeWidth() {
        return landscapeWidth;
    }

    public int getLandscapeHeight() {
        return landscapeHeight;
    }

    public int getPortraitWidth() {
        return portraitWidth;
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }

    public void setLandscapeWidth(int landscapeWidth) {
        this.landscapeWidth = landscapeWidth;
    }

    public void setLandscapeHeight(int landscapeHeight) {
        this.landscapeHeight = landscapeHeight;
    }

    public void setPortraitWidth(int portraitWidth) {
        this.portraitWidth = portraitWidth;
    }

    public void setPortraitHeight(int portraitHeight) {
        this.portraitHeight = portraitHeight;
    }

    public int getInitOrientation() {
        return initOrientation;
    }

    public void setInitOrientation(int initOrientation) {
        this.initOrientation = initOrientation;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public static final Creator<WMPFFloatWindowSpecific> CREATOR = new Creator<WMPFFloatWindowSpecific>() {
        @Override
        public WMPFFloatWindowSpecific createFromParcel(Parcel in) {
            return new WMPFFloatWindowSpecific(in);
        }

        @Override
        public WMPFFloatWindowSpecific[] newArray(int size) {
            return new WMPFFloatWindowSpecific[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(landscapeHeight);
        dest.writeInt(landscapeWidth);
        dest.writeInt(portraitHeight);
        dest.writeInt(portraitWidth);
        dest.writeInt(initOrientation);
        dest.writeFloat(cornerRadius);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeBooleanArray(new boolean[]{requestFocus});
        dest.writeInt(draggedX);
        dest.writeInt(draggedY);
        // Written as 1 or 0 for the reader's non-zero test.
        dest.writeInt(isFixed?1:0);
    }

    /**
     * Ignores initOrientation, the dragged position and isFixed, so windows differing only there
     * are equal. Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WMPFFloatWindowSpecific that = (WMPFFloatWindowSpecific) o;

        if (landscapeWidth != that.landscapeWidth) return false;
        if (landscapeHeight != that.landscapeHeight) return false;
        if (portraitWidth != that.portraitWidth) return false;
        if (portraitHeight != that.portraitHeight) return false;
        if (Float.compare(that.cornerRadius, cornerRadius) != 0) return false;
        if (x != that.x) return false;
        if (y != that.y) return false;
        return requestFocus == that.requestFocus;
    }

    @Override
    public int hashCode() {
        // For landscapeWidth 1 and landscapeHeight 2 the first two steps give 31 * 1 + 2 = 33.
        int result = landscapeWidth;
        result = 31 * result + landscapeHeight;
        result = 31 * result + portraitWidth;
        result = 31 * result + portraitHeight;
        // The test is false for both +0.0f and -0.0f, so both zeros add 0; other radii add their
        // float bits.
        result = 31 * result + (cornerRadius != +0.0f ? Float.floatToIntBits(cornerRadius) : 0);
        result = 31 * result + x;
        result = 31 * result + y;
        result = 31 * result + (requestFocus ? 1 : 0);
        return result;
    }

    public int getDraggedX() {
        return draggedX;
    }

    public void setDraggedX(int draggedX) {
        this.draggedX = draggedX;
    }

    public int getDraggedY() {
        return draggedY;
    }

    public void setDraggedY(int draggedY) {
        this.draggedY = draggedY;
    }

    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }

    @Override
    public String toString() {
        return "WMPFFloatWindowSpecific{" +
                "landscapeWidth=" + landscapeWidth +
                ", landscapeHeight=" + landscapeHeight +
                ", portraitWidth=" + portraitWidth +
                ", portraitHeight=" + portraitHeight +
                ", cornerRadius=" + cornerRadius +
                ", initOrientation=" + initOrientation +
                ", x=" + x +
                ", y=" + y +
                ", isFixed=" + isFixed +
                ", draggedX=" + draggedX +
                ", draggedY=" + draggedY +
                ", requestFocus=" + requestFocus +
                '}';
    }
}
