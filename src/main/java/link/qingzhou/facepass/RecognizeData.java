/*
 * Carries one recognition input: a byte message, optional track options and an optional NV21 frame
 * with its width and height. The single-argument constructor leaves trackOpt and nv21Data null.
 */
package link.qingzhou.facepass;

import mcv.facepass.types.FacePassTrackOptions;

public class RecognizeData {
    public byte[] message;
    public FacePassTrackOptions[] trackOpt;

    public nv21 nv21Data;

    public RecognizeData(byte[] message) {
        this.message = message;
        this.trackOpt = null;
    }

    public RecognizeData(byte[] message, FacePassTrackOptions[] trackOpt, nv21 nv21Data) {
        this.nv21Data = nv21Data;
        this.message = message;
        this.trackOpt = trackOpt;
    }

    static class nv21{
        public nv21(byte[] nv21Data, int width, int height) {
            this.nv21Data = nv21Data;
            this.width = width;
            this.height = height;
        }

        public byte[] nv21Data;
        public int width,height;
    }
}
