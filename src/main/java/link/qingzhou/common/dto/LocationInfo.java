/*
 * Plain bean for a location of a school: its own id, the school id it belongs to and a
 * description. Until set, both ids are 0 and the description is null.
 */
package link.qingzhou.common.dto;

/**
 * A device location (location code) of a school.
 */
public class LocationInfo {
    /**
     * An int, the same type as DeviceDo.locationId.
     */
    private int id;
    private int schoolId;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
