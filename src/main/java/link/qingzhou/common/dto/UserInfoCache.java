/*
 * Mutable bean for one user that fastjson fills from the sync data. It holds identity and contact
 * strings, department, group and role lists, the device ids the user applies to, a student status
 * and an accommodation flag. hasRole looks through roles, and getUserInfo joins searchable fields.
 * Role and Group are static nested beans with the same id and name shape.
 */
package link.qingzhou.common.dto;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;
import java.util.List;

/**
 * A user of the school with a face, as synced from /device/getUserInfoAndFaceBySchoolIdV2. Not final: the project extends it.
 */
public class UserInfoCache {
    /**
     * Both id and userId are longs and are set separately; the class does not relate them.
     */
    private long id;
    private long userId;
    private String name;
    private String userName;
    private String schoolCardNum;
    private String telephone;
    private String avatarUrl;
    private String deptName;
    /**
     * Has no default, unlike the lists below, so it is null until set.
     */
    private List<Group> depts;
    /**
     * Starts as an empty array, so looping over it is safe before any data is set.
     */
    private Integer[] deviceIds = new Integer[0];
    private List<Group> groups = new ArrayList<>();
    /**
     * Starts empty, so hasRole returns false for any id until roles are set.
     */
    private List<Role> roles = new ArrayList<>();
    private int stuStatus;
    private boolean accommodation;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSchoolCardNum() {
        return schoolCardNum;
    }

    public void setSchoolCardNum(String schoolCardNum) {
        this.schoolCardNum = schoolCardNum;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public List<Group> getDepts() {
        return depts;
    }

    public void setDepts(List<Group> depts) {
        this.depts = depts;
    }

    public Integer[] getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(Integer[] deviceIds) {
        this.deviceIds = deviceIds;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public int getStuStatus() {
        return stuStatus;
    }

    public void setStuStatus(int stuStatus) {
        this.stuStatus = stuStatus;
    }

    public boolean isAccommodation() {
        return accommodation;
    }

    public void setAccommodation(boolean accommodation) {
        this.accommodation = accommodation;
    }

    /**
     * Returns the same field as getAvatarUrl. Unlike getUserInfo it is not marked serialize =
     * false, so fastjson also writes it out as an avatar property.
     */
    public String getAvatar() {
        return avatarUrl;
    }

    /**
     * Scans roles in order and stops at the first id match. With roles {2, 3},
     * hasRole(Role.ROLE_STUDENT) returns true after two checks. Expects roles to be non-null.
     */
    public boolean hasRole(int roleId) {
        for (Role role : roles) {
            if (role.getId() == roleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text that the face list's keyword search looks in: name, card number and telephone.
     */
    @JSONField(serialize = false)
    public String getUserInfo() {
        // Joins the fields with single spaces, and a null field becomes the text "null". A user
        // named Li with card 001 and no telephone gives "Li 001 null".
        return name + " " + schoolCardNum + " " + telephone;
    }

    /**
     * Same id and name shape as Group; it only adds the constant that callers pass to hasRole.
     */
    public static class Role extends Group {
        public static final int ROLE_STUDENT = 3;
    }

    /**
     * Static so fastjson can create it without an enclosing UserInfoCache instance.
     */
    public static class Group {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
