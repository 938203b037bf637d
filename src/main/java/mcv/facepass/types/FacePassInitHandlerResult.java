package mcv.facepass.types;

/**
 * initHandle's answer: ret 0 and the native handle, or an error code.
 */
public class FacePassInitHandlerResult {
    public int ret;
    public long nativeHandle;

    public FacePassInitHandlerResult(int ret, long nativeHandle) {
        this.ret = ret;
        this.nativeHandle = nativeHandle;
    }
}
