package link.qingzhou.facepass;

/**
 * One preview frame of a camera: NV21 bytes and the preview size.
 */
public class CameraPreviewData {
    public byte[] nv21Data;
    public int width;
    public int height;

    public CameraPreviewData(byte[] nv21Data, int width, int height) {
        this.nv21Data = nv21Data;
        this.width = width;
        this.height = height;
    }
}
