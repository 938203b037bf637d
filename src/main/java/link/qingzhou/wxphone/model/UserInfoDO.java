/*
 * Room maps each field to a user_info column; the class holds no logic, so timestamps and password
 * are stored as the caller sets them.
 */
package link.qingzhou.wxphone.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A user of the terminal's HTTP API (the admin), kept in the local database.
 */
@Entity(tableName = "user_info")
public class UserInfoDO {
    /**
     * With autoGenerate, an id of 0 on insert lets SQLite assign the next one.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String username;
    private String password;
    /**
     * Date has no native Room column type; SchoolDataBase's DateTimeConverter handles both dates.
     */
    private Date createTime;
    private Date updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
