package com.tencent.wmpf.cli.event;

import com.tencent.mm.ipcinvoker.type.IPCVoid;
import com.tencent.wmpf.cli.api.WMPFMusicMetadata;

/**
 * 音频播放状态变化，data 为当前音频信息
 */
public abstract class AbstractOnMusicStatusEventListener implements WMPFClientEventHandler<WMPFMusicMetadata, IPCVoid> {

    /**
     * Routes MUSIC_STATUS events to subclasses. The hub keeps one handler per event.
     */
    @Override
    public WMPFClientEventHandlerHub.WMPFClientEvent type() {
        return WMPFClientEventHandlerHub.WMPFClientEvent.MUSIC_STATUS;
    }
}
