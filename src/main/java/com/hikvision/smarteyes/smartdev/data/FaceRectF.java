/*
 * Holds one detected face. This covers its sequence number, bounding rectangle, five key points,
 * temperature point, temperature, distance, attributes, name and fake status. `keyDspCov` moves
 * the key points by the rectangle's top-left corner, turning coordinates relative to the rectangle
 * into the rectangle's own coordinate space. Equality and hashing use only the sequence number,
 * the rectangle and the key points. Cloning is shallow, so a clone shares its PointF and
 * FaceAttributes objects with the original.
 */
package com.hikvision.smarteyes.smartdev.data;

import android.graphics.PointF;

import com.hikvision.smarteyes.smartdev.smartboard.smartinfobean.FaceAttributes;

import java.util.Objects;

/**
 * @ClassName FaceRectF.java
 * @Description 人脸坐标和点位信息
 */
public class FaceRectF implements Cloneable {

    // 人员姓名
    private String personName;
    /**
     * Identifies the face and takes part in `equals` and `hashCode`.
     */
    private int faceSeq;
    // 矩形左上角x坐标
    private float x;
    // 矩形左上角y坐标
    private float y;
    // 矩形宽
    private float width;
    // 矩形高
    private float height;
    // 人脸温度
    private float faceTemperature = -1;
    // 人脸距离
    private float faceDistance = -1;

    // 人脸关键点位
    private PointF leftEye;
    /**
     * These are mutable PointF objects. The six-argument `setFeaturePoint` and the setters store
     * the caller's instances, so the caller sees the in-place edits made by `keyDspCov`.
     */
    private PointF rightEye;
    private PointF nose;
    private PointF leftMouse;
    private PointF rightMouse;

    // 测温点位
    private PointF faceTempTip;

    // 人脸属性
    private FaceAttributes faceAttributes;

    /**
     * Defaults to -1. FaceNameRectView draws -1 in yellow, 0 in red, and any other value in green.
     */
    private int fakeStatus = -1;


    /**
     * Only the sequence number is set here. The rectangle stays at 0,0 with zero size, and all
     * points stay null.
     */
    public FaceRectF(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    /**
     * 人脸框点位
     */
    public FaceRectF(int faceSeq, float x, float y, float width, float height) {
        this.faceSeq = faceSeq;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * 关键点位
     */
    public void setFeaturePoint(float leftEyeX, float leftEyeY, float rightEyeX, float rightEyeY, float noseX, float noseY, float leftMouseX, float leftMouseY, float rightMouseX, float rightMouseY) {
        // Creates new PointF objects, so the caller keeps no references to them. faceTempTip is
        // left unchanged.
        leftEye = new PointF(leftEyeX, leftEyeY);
        rightEye = new PointF(rightEyeX, rightEyeY);
        nose = new PointF(noseX, noseY);
        leftMouse = new PointF(leftMouseX, leftMouseY);
        rightMouse = new PointF(rightMouseX, rightMouseY);
    }

    /**
     * 关键点位及测温点位
     */
    public void setFeaturePoint(PointF tLeftEye, PointF tRightEye, PointF tNose, PointF tLeftMouse, PointF tRightMouse, PointF faceTempTip) {
        // Stores the given references without copying them. It also replaces faceTempTip, even
        // when the new value is null.
        leftEye = tLeftEye;
        rightEye = tRightEye;
        nose = tNose;
        leftMouse = tLeftMouse;
        rightMouse = tRightMouse;
        this.faceTempTip = faceTempTip;
    }

    /**
     * Adds the rectangle's x and y to each key point. For example, with x 100 and y 50, a leftEye
     * of (20,30) becomes (120,80). Nothing moves unless all five points are set. Calling it twice
     * adds the offset twice, and faceTempTip is never shifted.
     */
    public void keyDspCov() {
        if (leftEye != null && rightEye != null && nose != null && leftMouse != null && rightMouse != null) {
            leftEye.x += x;
            rightEye.x += x;
            nose.x += x;
            leftMouse.x += x;
            rightMouse.x += x;

            leftEye.y += y;
            rightEye.y += y;
            nose.y += y;
            leftMouse.y += y;
            rightMouse.y += y;
        }
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public int getFaceSeq() {
        return faceSeq;
    }

    public void setFaceSeq(int faceSeq) {
        this.faceSeq = faceSeq;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public PointF getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(PointF leftEye) {
        this.leftEye = leftEye;
    }

    public PointF getRightEye() {
        return rightEye;
    }

    public void setRightEye(PointF rightEye) {
        this.rightEye = rightEye;
    }

    public PointF getNose() {
        return nose;
    }

    public void setNose(PointF nose) {
        this.nose = nose;
    }

    public PointF getLeftMouse() {
        return leftMouse;
    }

    public void setLeftMouse(PointF leftMouse) {
        this.leftMouse = leftMouse;
    }

    public PointF getRightMouse() {
        return rightMouse;
    }

    public void setRightMouse(PointF rightMouse) {
        this.rightMouse = rightMouse;
    }

    public FaceAttributes getFaceAttributes() {
        return faceAttributes;
    }

    public void setFaceAttributes(FaceAttributes faceAttributes) {
        this.faceAttributes = faceAttributes;
    }

    public float getFaceTemperature() {
        return faceTemperature;
    }

    public void setFaceTemperature(float faceTemperature) {
        this.faceTemperature = faceTemperature;
    }

    public PointF getFaceTempTip() {
        return faceTempTip;
    }

    public void setFaceTempTip(PointF faceTempTip) {
        this.faceTempTip = faceTempTip;
    }

    public float getFaceDistance() {
        return faceDistance;
    }

    public void setFaceDistance(float faceDistance) {
        this.faceDistance = faceDistance;
    }

    public int getFakeStatus() {
        return fakeStatus;
    }

    public void setFakeStatus(int fakeStatus) {
        this.fakeStatus = fakeStatus;
    }

    /**
     * The text leaves out personName, faceTempTip and fakeStatus.
     */
    @Override
    public String toString() {
        return "FaceRectF{" +
                "faceSeq=" + faceSeq +
                ", x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                ", faceTemperature=" + faceTemperature +
                ", faceDistance=" + faceDistance +
                ", leftEye=" + leftEye +
                ", rightEye=" + rightEye +
                ", nose=" + nose +
                ", leftMouse=" + leftMouse +
                ", rightMouse=" + rightMouse +
                ", faceAttributes=" + faceAttributes +
                '}';
    }

    /**
     * Ignores the name, temperature, distance, temperature point, attributes and fake status. Two
     * instances that differ only in name therefore compare equal. Float.compare treats NaN as
     * equal to NaN, and treats 0.0 and -0.0 as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FaceRectF that = (FaceRectF) o;
        return faceSeq == that.faceSeq &&
                Float.compare(that.x, x) == 0 &&
                Float.compare(that.y, y) == 0 &&
                Float.compare(that.width, width) == 0 &&
                Float.compare(that.height, height) == 0 &&
                Objects.equals(leftEye, that.leftEye) &&
                Objects.equals(rightEye, that.rightEye) &&
                Objects.equals(nose, that.nose) &&
                Objects.equals(leftMouse, that.leftMouse) &&
                Objects.equals(rightMouse, that.rightMouse);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as `equals`, so the two stay consistent. Moving key points with
        // `keyDspCov` changes the hash of an instance already stored in a hash-based collection.
        return Objects.hash(faceSeq, x, y, width, height, leftEye, rightEye, nose, leftMouse, rightMouse);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly, so points and attributes are shared. Calling
        // `keyDspCov` on a clone therefore also moves the original's key points.
        return super.clone();
    }
}
