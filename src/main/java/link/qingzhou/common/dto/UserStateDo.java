package link.qingzhou.common.dto;

/**
 * One user's return state: whether the student is back, and the leave state ("LEAVE_NO": not on
 * leave).
 */
public class UserStateDo {
    private boolean studentReturnState;
    private String leaveState;

    public boolean getStudentReturnState() {
        return studentReturnState;
    }

    public void setStudentReturnState(boolean studentReturnState) {
        this.studentReturnState = studentReturnState;
    }

    public String getLeaveState() {
        return leaveState;
    }
}
