/*
 * Controls background audio in mini programs: playback commands, seek, state queries, the
 * management panel and status listeners. The plain commands share operateMusic, which asserts
 * activation and sends a WMPFMusicCtrlRequest holding only the command; seek builds the same
 * request type with a position. isPlaying and getPlayingMetadata send the same metadata request
 * and read different parts of its response, so calling both makes two requests. The listener
 * methods go through the event hub's remote register and unregister and do not assert activation.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.event.AbstractOnMusicStatusEventListener;
import com.tencent.wmpf.cli.event.WMPFClientEventHandlerHub;
import com.tencent.wmpf.cli.model.protocol.WMPFGetPlayingMusicMetadataRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFMusicCtrlRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFShowBackgroundMusicManageUIRequest;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * 控制小程序音频播放相关控制.
 */
public final class WMPFMusicApi {

  static WMPFMusicApi getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * Holds the instance, which is created when getInstance first runs.
   */
  static class Holder {
    static WMPFMusicApi INSTANCE = new WMPFMusicApi();
  }

  /** 发送播放指令 */
  public void play() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.PLAY);
  }

  /** 发送暂停指令 */
  public void pause() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.PAUSE);
  }

  /**
   * 移动到某个时间点进行播放
   *
   * @param position 要seek到的时间点
   */
  public void seek(int position) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    // The position is sent as given, with no range check here.
    WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(
        WMPFMusicController.Command.SEEK, position);
    request.call();
  }

  /** 切换播放/暂停 */
  public void playOrPause() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.PLAY_OR_PAUSE);
  }

  /** 上一首 */
  public void previous() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.PREVIOUS);
  }

  /** 下一首 */
  public void next() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.NEXT);
  }

  /** 停止播放 */
  public void stop() throws WMPFApiException {
    operateMusic(WMPFMusicController.Command.STOP);
  }

  /** 获取当前是否是播放的状态 */
  public boolean isPlaying() throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFGetPlayingMusicMetadataRequest request = new WMPFGetPlayingMusicMetadataRequest();
    // Returns only the playing flag and discards the rest of the metadata.
    return request.call().isPlaying();
  }

  private void operateMusic(WMPFMusicController.Command command) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFMusicCtrlRequest request = new WMPFMusicCtrlRequest(command);
    request.call();
  }

  /** 获取当前活跃音频信息 */
  public WMPFMusicMetadata getPlayingMetadata() throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFGetPlayingMusicMetadataRequest request = new WMPFGetPlayingMusicMetadataRequest();
    // The same request as isPlaying, but this returns the music data instead of the flag.
    return request.call().getMusicData();
  }

  /** 显示小程序后台播放音频管理面板 */
  public void showManageUI() throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFShowBackgroundMusicManageUIRequest request = new WMPFShowBackgroundMusicManageUIRequest();
    request.call();
  }

  /**
  * 监听音频播放状态变化
  *
  * @param onMusicStatusEventListener - {@link AbstractOnMusicStatusEventListener}
  * @throws WMPFApiException
  */
  public void registerMusicPlayStatusListener(AbstractOnMusicStatusEventListener onMusicStatusEventListener) throws WMPFApiException {
    // The hub method takes care of the remote subscription, so this class sends no request of its
    // own.
    WMPFClientEventHandlerHub.getInstance().registerEventHandlerRemote(onMusicStatusEventListener);
  }

  /**
   * 取消监听音频播放状态变化
   *
   * @param onMusicStatusEventListener - {@link AbstractOnMusicStatusEventListener}
   * @throws WMPFApiException
   */
  public void unregisterMusicPlayStatusListener(AbstractOnMusicStatusEventListener onMusicStatusEventListener) throws WMPFApiException {
    WMPFClientEventHandlerHub.getInstance().unregisterEventHandlerRemote(onMusicStatusEventListener);
  }
}
