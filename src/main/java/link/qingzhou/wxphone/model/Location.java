package link.qingzhou.wxphone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A location code of the school, as the settings page picks it (kept in SchoolConfig).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {
    private int id;
    private String name;
    private int schoolId;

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

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }
}
