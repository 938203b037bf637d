package link.qingzhou.common.dto;

/**
 * A school (an org dept) as the backend gives it for /org/{id}/info.
 */
public class SchoolInfo {
    private int id;
    private long deptId;
    private String deptName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
