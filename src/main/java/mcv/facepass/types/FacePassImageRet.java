package mcv.facepass.types;

/**
 * A face image the engine picked out for recognition, with its track and attributes.
 */
public class FacePassImageRet {
    public long trackId;
    public FacePassRCAttribute rcAttr;

    public FacePassImageRet(long trackId, FacePassRCAttribute rcAttr) {
        this.trackId = trackId;
        this.rcAttr = rcAttr;
    }
}
