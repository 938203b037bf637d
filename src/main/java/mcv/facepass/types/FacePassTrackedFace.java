package mcv.facepass.types;

/**
 * A face followed across frames: the same person keeps the same trackId.
 */
public class FacePassTrackedFace {
    public long trackId;
    public FacePassRect rect;

    public FacePassTrackedFace(long trackId, FacePassRect rect) {
        this.trackId = trackId;
        this.rect = rect;
    }
}
