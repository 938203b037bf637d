/*
 * Plain getter/setter holder with no logic or checks; fields stay as the caller sets them, and
 * strings are null when never set.
 */
package link.qingzhou.wxphone.model;

/**
 * The app's version facts and the face engine state, for /device/getDeviceVersion.
 */
public class SystemInfo {
    private String version;
    private String buildTime;
    /**
     * A primitive, so it reads false until set, never null.
     */
    private boolean faceActive;
    private String faceVersion;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public boolean isFaceActive() {
        return faceActive;
    }

    public void setFaceActive(boolean faceActive) {
        this.faceActive = faceActive;
    }

    public String getFaceVersion() {
        return faceVersion;
    }

    public void setFaceVersion(String faceVersion) {
        this.faceVersion = faceVersion;
    }
}
