/*
 * Holds the fields shared by every kind of smart-analysis record: a numeric data-type code, an
 * optional raw payload, and a creation time in milliseconds taken from the system clock when the
 * object is built. Subclasses set dataType in their own parse methods, and toString turns the code
 * into a readable label through getTypeDesc.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

/**
 * @description: base class for Smart Info
 */
public class BaseSmartInfo {
    protected static String TAG = BaseSmartInfo.class.getSimpleName();
    private long timeMs;
    /**
     * Stays 0 unless a subclass or the two-argument constructor sets it, and getTypeDesc has no
     * label for 0.
     */
    protected int dataType = 0;
    protected byte[] smartData;

    public BaseSmartInfo() {
        this.timeMs = System.currentTimeMillis();
    }

    public int getDataType() {
        return dataType;
    }

    public byte[] getSmartData() {
        return smartData;
    }

    public BaseSmartInfo(int dataType, byte[] smartData) {
        this.timeMs = System.currentTimeMillis();
        this.dataType = dataType;
        this.smartData = smartData;
    }

    @Override
    public String toString() {
        return "BaseSmartInfo" + "[dataType = " + dataType + "," + getTypeDesc(dataType) + "timeMs = "
            + timeMs
            + "]";
    }

    /**
     * Returns a label only for codes 1 to 9 and an empty string for any other code. For an unknown
     * type, toString therefore prints nothing between the code and timeMs.
     */
    private String getTypeDesc(int type) {
        String desc = "";
        switch (type) {
            case 1:
                desc = "识别信息";
                break;
            case 2:
                desc = "属性信息";
                break;
            case 3:
                desc = "抓图信息";
                break;
            case 4:
                desc = "人脸建模信息";
                break;
            case 5:
                desc = "人脸防假信息";
                break;
            case 6:
                desc = "智能信息";
                break;
            case 7:
                desc = "人脸统计结果";
                break;
            case 8:
                desc = "位置信息";
                break;
            case 9:
                desc = "关键点信息";
                break;
            default:
                break;

        }

        return desc;
    }

}
