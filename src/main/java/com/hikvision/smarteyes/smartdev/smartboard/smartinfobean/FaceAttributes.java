/*
 * Models one face's attribute readings, such as age, gender, glasses, expression and mask, as
 * small integer codes. An object is built either from JSON via Gson or from a binary record at a
 * given offset. The binary parser fills the fields in a fixed order and tags the object with data
 * type 2. The *Desc getters then map selected codes to display labels and fall back to a default
 * label for codes they do not list.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.smarteyes.utils.BytesUtils;

/**
 * @description: 人脸属性信息
 */
public class FaceAttributes extends BaseSmartInfo {

    /**
     * Read as the first 4-byte integer of the binary record.
     */
    private int dataIdx;

    //人脸id
    private int faceId;

    /**
     * Filled from a 4-byte integer in the binary record, so it holds an int-sized value even
     * though it is a long; no getter or setter exposes it.
     */
    private long timeStamp;

    //年龄
    private int age;

    //年龄段
    private int age_stage;

    //性别0 女，1男
    private int gender;

    //眼镜0 NONE 1 有框 2 墨镜
    private int glass;

    //表情 0中性，1高兴，2惊讶，3害怕，4厌恶，5难过，6愤怒
    private int express;

    //种族
    private int race;

    //是否戴口罩 0 NON 其他 戴口罩
    private int mask;

    //民族
    private int nation;

    //胡子
    private int beard;

    //帽子
    private int hat;

    @Override
    public String toString() {
        return "FaceAttributes{"
            + "dataIdx=" + dataIdx
            + ", faceId=" + faceId
            + ", timeStamp=" + timeStamp
            + ", age=" + age
            + ", age_stage=" + age_stage
            + ", gender=" + gender
            + ", glass=" + glass
            + ", express=" + express
            + ", race=" + race
            + ", mask=" + mask
            + ", nation=" + nation
            + ", beard=" + beard
            + ", hat=" + hat
            + '}';
    }

    /**
     * Gson fills fields by their Java names, so JSON keys must match them exactly, including
     * age_stage. The TypeToken resolves to the plain FaceAttributes type. Gson returns null for
     * null or empty input, so callers must handle a null result.
     */
    public static FaceAttributes createFormJsonStr(String jsonStr) {

        Gson gson = new Gson();
        //创建Gson对象
        FaceAttributes FaceAttributes = gson
            .fromJson(jsonStr, new TypeToken<FaceAttributes>() {
            }.getType());
        return FaceAttributes;
    }

    /**
     * Reads a fixed 22-byte layout starting at offset: three 4-byte integers (dataIdx, faceId,
     * timeStamp), then ten single-byte fields. With offset 0, age is byte 12 and hat is byte 21.
     * The buffer must hold at least offset + 22 bytes, otherwise the single-byte reads throw
     * ArrayIndexOutOfBoundsException.
     */
    public static FaceAttributes createFormBuf(byte[] dataBuf, int offset) {
        FaceAttributes instance = new FaceAttributes();

        // Type code 2 is the attribute entry in getTypeDesc's table.
        instance.dataType = 2;
        instance.dataIdx = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.faceId = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        instance.timeStamp = BytesUtils.recvBufToInt2(dataBuf, offset, 4);
        offset += 4;
        // Each single-byte field advances offset by one through the post-increment, so the order
        // of these lines defines the wire layout. Reordering them shifts every later field.
        instance.age = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.age_stage = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.gender = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.glass = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.express = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.race = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.mask = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.nation = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.beard = BytesUtils.oneByteToInt(dataBuf[offset++]);
        instance.hat = BytesUtils.oneByteToInt(dataBuf[offset++]);
        return instance;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge_stage() {
        return age_stage;
    }

    public void setAge_stage(int age_stage) {
        this.age_stage = age_stage;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only 0 and 1 have labels, and any other value gives the unknown label. JSON without a gender
     * key leaves the field at 0, which shows as the female label.
     */
    public String getGenderDesc() {
        String genderDesc = "未知";
        switch (gender) {
            case 1:
                genderDesc = "男";
                break;
            case 0:
                genderDesc = "女";
                break;
            default:
                break;
        }
        return genderDesc;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGlass() {
        return glass;
    }

    /**
     * Values outside 0 to 2, for example 3 or -1, give the unknown label.
     */
    public String getGlassDesc() {
        String glassDesc = "未知";
        switch (glass) {
            case 0:
                glassDesc = "无眼镜";
                break;
            case 1:
                glassDesc = "有眼镜";
                break;
            case 2:
                glassDesc = "墨镜";
                break;
            default:
                break;
        }
        return glassDesc;
    }

    public void setGlass(int glass) {
        this.glass = glass;
    }

    public int getExpress() {
        return express;
    }

    /**
     * Codes 0 to 6 map to the seven expression labels. Any other value, for example 7, returns the
     * unknown label.
     */
    public String getExpressDesc() {
        String expressDesc = "未知";
        switch (express) {
            case 0:
                expressDesc = "中性";
                break;
            case 1:
                expressDesc = "高兴";
                break;
            case 2:
                expressDesc = "惊讶";
                break;
            case 3:
                expressDesc = "害怕";
                break;
            case 4:
                expressDesc = "厌恶";
                break;
            case 5:
                expressDesc = "难过";
                break;
            case 6:
                expressDesc = "愤怒";
                break;
            default:
                break;
        }
        return expressDesc;
    }

    public void setExpress(int express) {
        this.express = express;
    }

    public int getRace() {
        return race;
    }

    public void setRace(int race) {
        this.race = race;
    }

    public int getMask() {
        return mask;
    }

    /**
     * Has no unknown case: 0 means no mask, and every other value, including negatives, counts as
     * masked.
     */
    public String getMaskDesc() {
        String maskDesc = "无口罩";
        if (mask != 0) {
            maskDesc = "戴口罩";
        }
        return maskDesc;
    }

    public void setMask(int mask) {
        this.mask = mask;
    }

    public int getNation() {
        return nation;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public int getBeard() {
        return beard;
    }

    public void setBeard(int beard) {
        this.beard = beard;
    }

    public int getHat() {
        return hat;
    }

    public void setHat(int hat) {
        this.hat = hat;
    }

    public int getDataIdx() {
        return dataIdx;
    }

    public void setDataIdx(int dataIdx) {
        this.dataIdx = dataIdx;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }
}
