// Stand-in for ArcSoft's engine version info
package com.arcsoft.face;

public class VersionInfo {
    String version;

    public String getVersion() {
        return version;
    }
}
