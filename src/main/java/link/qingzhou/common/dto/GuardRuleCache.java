/*
 * Mutable bean for one access-control rule. It holds a title, an enabled flag and an allow-or-deny
 * flag. It also holds boxed arrays naming the devices, weekdays, roles, user types and user groups
 * the rule covers, plus a begin and an end Date. None of the arrays has a default, so each may be
 * null until set.
 */
package link.qingzhou.common.dto;

import java.util.Date;

/**
 * An access-control rule of the school: who may pass which devices on which days and times.
 */
public class GuardRuleCache {
    private String title;
    /**
     * Set independently of allowedPass; the class does not tie the two together.
     */
    private boolean enableFlag;
    private boolean allowedPass;
    /**
     * Long elements, while UserInfoCache.deviceIds holds Integer and ConfigUtil.getDeviceId
     * returns int. Long.equals is false for an Integer, so matches must compare numeric values.
     */
    private Long[] deviceIds;
    /**
     * Boxed elements, so a null entry is possible, and unboxing one throws a NullPointerException.
     */
    private Integer[] dayOfWeeks;
    private Date timeBegin;
    private Date timeEnd;
    private Integer[] roleIds;
    private String[] userTypes;
    private Integer[] userGroupIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnableFlag() {
        return enableFlag;
    }

    public void setEnableFlag(boolean enableFlag) {
        this.enableFlag = enableFlag;
    }

    public boolean isAllowedPass() {
        return allowedPass;
    }

    public void setAllowedPass(boolean allowedPass) {
        this.allowedPass = allowedPass;
    }

    public Long[] getDeviceIds() {
        // Returns the stored array itself, so writing into the result changes this rule.
        return deviceIds;
    }

    public void setDeviceIds(Long[] deviceIds) {
        this.deviceIds = deviceIds;
    }

    public Integer[] getDayOfWeeks() {
        return dayOfWeeks;
    }

    public void setDayOfWeeks(Integer[] dayOfWeeks) {
        this.dayOfWeeks = dayOfWeeks;
    }

    public Date getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(Date timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Integer[] getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(Integer[] roleIds) {
        this.roleIds = roleIds;
    }

    public String[] getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(String[] userTypes) {
        this.userTypes = userTypes;
    }

    public Integer[] getUserGroupIds() {
        return userGroupIds;
    }

    public void setUserGroupIds(Integer[] userGroupIds) {
        this.userGroupIds = userGroupIds;
    }
}
