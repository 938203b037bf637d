package com.hikvision.smarteyes.smartdev.smartboard;

/**
 * Board preview data settings: stream type 0 main or 1 sub, encoder type 0 H.264 or 1 MJPEG,
 * result type 0 without or 1 with smart results, stream quality 0..2.
 */
public class PreviewConfig {
    private int streamType;
    private int encoderType;
    private int resultType;
    private int streamQuality;

    public static PreviewConfig generateDefaultMJpegConfig() {
        PreviewConfig config = new PreviewConfig();
        config.encoderType = 1;
        config.streamQuality = 1;
        return config;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getEncoderType() {
        return encoderType;
    }

    public int getResultType() {
        return resultType;
    }

    public int getStreamQuality() {
        return streamQuality;
    }
}
