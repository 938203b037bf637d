package link.qingzhou.common.eventbus;

/**
 * Asks the face detector to run on the image file at path.
 */
public class EventTestDetectImage {
    private String path;

    public EventTestDetectImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
