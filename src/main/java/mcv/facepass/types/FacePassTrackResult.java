package mcv.facepass.types;

/**
 * What one fed frame gives: the faces tracked in it, one image per face ready for recognition, and
 * the message that recognize takes.
 */
public class FacePassTrackResult {
    public FacePassTrackedFace[] trackedFaces;
    public FacePassImageRet[] images;
    public byte[] message;

    public FacePassTrackResult(FacePassTrackedFace[] trackedFaces, FacePassImageRet[] images, byte[] message) {
        this.trackedFaces = trackedFaces;
        this.images = images;
        this.message = message;
    }
}
