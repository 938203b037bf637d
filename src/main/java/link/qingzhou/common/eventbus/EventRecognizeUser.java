package link.qingzhou.common.eventbus;

/**
 * A user was recognised by the face engine.
 */
public class EventRecognizeUser {
    private long userId;

    public EventRecognizeUser(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
