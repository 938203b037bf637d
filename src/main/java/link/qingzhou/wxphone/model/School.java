/*
 * Room maps this class to the school table, one column per field except schoolConfig. Nothing here
 * keeps jsonConfig and schoolConfig in step: setting one leaves the other as it was.
 */
package link.qingzhou.wxphone.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The terminal's school as kept in the local database; jsonConfig holds its settings as JSON.
 */
@Entity(tableName = "school")
public class School {
    @PrimaryKey
    private long id;
    private long deptId;
    private long schoolId;
    private String schoolName;
    /**
     * Stored as the raw string; Room does not parse it.
     */
    private String jsonConfig;
    /** jsonConfig read into its fields; not a column. */
    @Ignore
    private SchoolConfig schoolConfig;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public SchoolConfig getSchoolConfig() {
        return schoolConfig;
    }

    public void setSchoolConfig(SchoolConfig schoolConfig) {
        this.schoolConfig = schoolConfig;
    }
}
