package link.qingzhou.common.eventbus;

/**
 * A user was identified and is to be called.
 */
public class EventCallUser {
    private long userId;

    public EventCallUser(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
