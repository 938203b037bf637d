/*
 * Jackson-mapped school configuration: location name and id, school and department ids, website
 * URL, base API address and a list of Location entries. Because ignoreUnknown is set, extra JSON
 * properties are skipped rather than failing deserialization.
 */
package link.qingzhou.wxphone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolConfig {
    private String  locationName;
    private long schoolId;
    private long deptId;
    private String websiteUrl;
    /**
     * Jackson fills this through the setter, so the default stays in place whenever the JSON omits
     * baseApi.
     */
    private String baseApi = "api.schoolphone.example/api3";
    private int locationId;

    /**
     * Stays null until it is set or present in the JSON.
     */
    private List<Location> location;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getBaseApi() {
        return baseApi;
    }

    public void setBaseApi(String baseApi) {
        this.baseApi = baseApi;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public List<Location> getLocation() {
        return location;
    }

    public void setLocation(List<Location> location) {
        this.location = location;
    }


}
