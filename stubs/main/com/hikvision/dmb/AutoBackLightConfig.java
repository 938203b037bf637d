// Stand-in for the Hikvision device management (dmb) display API of the terminal's system image.
package com.hikvision.dmb;

public class AutoBackLightConfig {
    private final boolean enable;
    private final int mode;

    public AutoBackLightConfig(boolean enable, int mode) {
        this.enable = enable;
        this.mode = mode;
    }
}
