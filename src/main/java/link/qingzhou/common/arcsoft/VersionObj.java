/*
 * Describes one SDK build as parsed from the server config JSON. SdkChecker compares a fetched
 * instance with the current one to decide whether to upgrade.
 */
package link.qingzhou.common.arcsoft;

import java.util.Objects;

public class VersionObj {
    String buildDate;
    String sdkVersion;
    String sdkUrl;
    /**
     * End of validity in seconds since the epoch as a decimal string, read by
     * SdkChecker.checkEndTime.
     */
    String endTime;
    String arcVersion;

    @Override
    public boolean equals(Object obj) {
        // Two objects count as the same build when buildDate and sdkVersion match. sdkUrl, endTime
        // and arcVersion are ignored, so a changed URL alone is not a new build.
        if (obj == null || !(obj instanceof VersionObj)) {
            return false;
        }
        VersionObj versionObj = (VersionObj) obj;
        return Objects.equals(buildDate, versionObj.buildDate) && Objects.equals(sdkVersion, versionObj.sdkVersion);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal objects at equal hashes.
        return Objects.hash(buildDate, sdkVersion);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getArcVersion() {
        return arcVersion;
    }

    public void setArcVersion(String arcVersion) {
        this.arcVersion = arcVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }
}
