/*
 * Holds a user's profile, pass and reasonableness flags, card number, temperature, department data
 * and leave details, all as set by callers. The one derived value is deptName, which turns the
 * first entry of deptNames, a JSON array text, into a single display label.
 */
package link.qingzhou.common.dto;

import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.List;

public class UserInfo {
    long id;
    /** 名称*/
    String name;
    int gender;
    String avatar;
    String avatarMiddle;
    /**卡号*/
    String cardNum;

    boolean isAllowPass;
    boolean isReasonable;

    public boolean isAllowPass() {
        return isAllowPass;
    }

    public void setAllowPass(boolean allowPass) {
        isAllowPass = allowPass;
    }

    public boolean isReasonable() {
        return isReasonable;
    }

    public void setReasonable(boolean reasonable) {
        isReasonable = reasonable;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    long deptId;
    /**
     * Each entry is expected to be JSON array text; deptName reads only the first one.
     */
    String[] deptNames;

    /**温度*/
    float tempF;

    long localTs;

    /**
     * Parses deptNames[0] as a JSON string array and joins its second and first items with a dash,
     * ignoring any later items. Example: ["A","B","C"] gives "B - A". An empty deptNames array, a
     * one-item list or a null parse result gives the empty string. deptNames must be set first,
     * because a null array makes the length check throw.
     */
    public String deptName(){
        if(getDeptNames().length>0){
            List<String> deptName = JSON.parseArray(getDeptNames()[0],String.class);
            if(deptName!=null && deptName.size()>=2){
                return deptName.get(1)+" - "+deptName.get(0);
            }
        }
        return "";
    }

    public float getTempF() {
        return tempF;
    }

    public void setTempF(float tempF) {
        this.tempF = tempF;
    }

    public String[] getDeptNames() {
        return deptNames;
    }

    public void setDeptNames(String[] deptNames) {
        this.deptNames = deptNames;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getAvatarMiddle() {
        return avatarMiddle;
    }

    public void setAvatarMiddle(String avatarMiddle) {
        this.avatarMiddle = avatarMiddle;
    }

    public int[] getLeaveIds() {
        return leaveIds;
    }

    public void setLeaveIds(int[] leaveIds) {
        this.leaveIds = leaveIds;
    }

   /**
    * Arrays and the Date are stored by reference, so later edits by a caller reach this object.
    */
   int[] leaveIds;
    String leaveState;
    Date currentTime;
    public String getLeaveState() {
        return leaveState;
    }

    public void setLeaveState(String leaveState) {
        this.leaveState = leaveState;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }



    public long getLocalTs() {
        return localTs;
    }

    public void setLocalTs(long localTs) {
        this.localTs = localTs;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
