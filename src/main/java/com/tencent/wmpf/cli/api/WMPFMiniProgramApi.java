/*
 * Opens, warms up, preloads and closes mini programs, and subscribes callers to location and
 * phone-call events raised by them. Most methods first assert that the device is activated, then
 * build a request object and make its blocking call. closeWxaApp instead fills a protobuf request
 * and sends it through WMPFIPCInvoker with a named task class. The register and unregister methods
 * tell the remote side the event name first and only then change the shared event hub, so if the
 * remote call throws, the hub is left unchanged.
 */
package com.tencent.wmpf.cli.api;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.stubs.logger.Log;
import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.cli.event.AbstractOnChooseLocationEventHandler;
import com.tencent.wmpf.cli.event.AbstractOnMakePhoneCallEventHandler;
import com.tencent.wmpf.cli.event.AbstractOnOpenLocationEventHandler;
import com.tencent.wmpf.cli.event.WMPFClientEventHandlerHub;
import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.model.protocol.WMPFLaunchByQRScanCodeRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFPreloadRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFRegisterEventHandlerRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFStartAppRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFUnregisterEventHandlerRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFWarmUpAppRequest;
import com.tencent.wmpf.cli.task.IPCInvokerTask_CloseWxaApp;
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.cli.window.WMPFFloatWindowSpecific;
import com.tencent.wmpf.cli.window.WMPFStartFloatWindowRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.utils.WMPFCliUtil;

/**
 * 小程序启动打开相关
 */
public final class WMPFMiniProgramApi {
  private static final String TAG = "WMPFCli.MP";
  /**
   * Captured once in the initializer, so every register and unregister method works on the same
   * hub singleton.
   */
  private final WMPFClientEventHandlerHub eventHandlerHub;

  {
    eventHandlerHub = WMPFClientEventHandlerHub.getInstance();
  }

  private WMPFMiniProgramApi() {
  }

  static WMPFMiniProgramApi getInstance() {
    return Holder.INSTANCE;
  }

  private static class Holder {
    private static final WMPFMiniProgramApi INSTANCE = new WMPFMiniProgramApi();
  }

  /**
   * 开启扫一扫界面
   *
   * @throws WMPFApiException
   */
  public void launchByQRScanCode() throws WMPFApiException {
    // A null image path asks for the scanning screen instead of recognising a stored image.
    launchByQRScanCode(null);
  }

  /**
   * 扫码或直接识别码图
   *
   * @param qrCodeImagePath  码图的本地路径
   */
  public void launchByQRScanCode(String qrCodeImagePath) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFLaunchByQRScanCodeRequest request = new WMPFLaunchByQRScanCodeRequest(qrCodeImagePath);
    request.call();
  }

  /**
   * 启动小窗.
   *
   * @param params 启动参数
   * @param floatSpecific 小窗样式参数
   * @return 小窗token
   * @throws WMPFApiException
   */
  public int startFloatWindowApp(WMPFStartAppParams params, WMPFFloatWindowSpecific floatSpecific)
      throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    // The portrait size must be no wider than it is tall, and the landscape size no taller than it
    // is wide; equal sides pass both checks. For example, portrait 400x300 is rejected. These
    // checks throw IllegalArgumentException, not WMPFApiException.
    if (floatSpecific.getPortraitWidth() > floatSpecific.getPortraitHeight()) {
      throw new IllegalArgumentException(String.format(
          "check your specific. portraitWidth[%d] must lesser than portraitHeight[%d]",
          floatSpecific.getPortraitWidth(),
          floatSpecific.getPortraitHeight()));
    }
    if (floatSpecific.getLandscapeWidth() < floatSpecific.getLandscapeHeight()) {
      throw new IllegalArgumentException(String.format(
          "check your specific. landscapeWidth[%d] must greater than landscapeHeight[%d]",
          floatSpecific.getLandscapeWidth(),
          floatSpecific.getLandscapeHeight()));
    }
    WindowManager wm = (WindowManager) WMPFBoot.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    // The screen check only logs a warning; the request is still sent when the spec does not fit.
    if (wm != null) {
      Point screenSize = new Point();
      Display display = wm.getDefaultDisplay();
      display.getRealSize(screenSize);
      // The longest spec side is compared with the longer screen side and the shortest spec side
      // with the shorter one, so the device's orientation does not matter. Example: screen
      // 1080x1920, portrait 600x800, landscape 1000x700 gives a max spec of 1000 ≤ 1920 and a min
      // spec of 600 ≤ 1080, so there is no warning.
      int maxScreenBounds = Math.max(screenSize.x, screenSize.y);
      int minScreenBounds = Math.min(screenSize.x, screenSize.y);

      int maxSpecBounds = Math.max(floatSpecific.getPortraitHeight(), floatSpecific.getLandscapeWidth());
      int minSpecBounds = Math.min(floatSpecific.getLandscapeHeight(), floatSpecific.getPortraitWidth());
      if (maxScreenBounds < maxSpecBounds || minSpecBounds > minScreenBounds) {
        Log.w(TAG, String
            .format("spec width or height out of display's bounds."
                    + "This may cause unexpected behavior.spec [%s], point [%s]",
            floatSpecific.toString(), screenSize.toString()));
      }
    }

    WMPFStartFloatWindowRequest request = new WMPFStartFloatWindowRequest();
    request.setParams(params);
    request.setFloatSpecific(floatSpecific);
    // The token returned by the remote side identifies the float window it created.
    return request.call().getFloatWindowToken();
  }

  /**
   * 在后台准备小程序
   *
   * @param params 启动参数
   * @throws WMPFApiException
   */
  public void warmUpApp(WMPFStartAppParams params) throws WMPFApiException {
    warmUpApp(params, null);
  }

  /**
   * 在后台准备小程序
   *
   * @param params 启动参数
   * @param floatWindowSize 小窗尺寸, 可为 null
   * @throws WMPFApiException
   */
  public void warmUpApp(WMPFStartAppParams params, Point floatWindowSize) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFWarmUpAppRequest request = new WMPFWarmUpAppRequest(params);
    // A null size leaves the request's float window size unset.
    if (floatWindowSize != null) {
      request.setFloatWindowSize(floatWindowSize);
    }
    request.call();
  }

  /**
   * 加载指定 appId 的小程序
   *
   * @param appId 小程序 id
   * @throws WMPFApiException
   */
  public void preload(String appId) throws WMPFApiException {
    // Unlike the launch and close calls, this wakes the remote side instead of asserting
    // activation, and the appId is sent with no null or empty check.
    WMPFDeviceApi.getInstance().wakeupWMPFIfNeed();
    WMPFPreloadRequest request = new WMPFPreloadRequest();
    request.setAppId(appId);
    request.call();
  }

  /**
   * 打开指定appId的小程序
   *
   * @param params 启动参数
   * @throws WMPFApiException
   */
  public void launchMiniProgram(WMPFStartAppParams params) throws WMPFApiException {
    launchMiniProgram(params, false);
  }

  public void launchMiniProgram(WMPFStartAppParams params, boolean isForceFullScreen) throws WMPFApiException {
    // Defaults are not forced full screen and LandscapeMode.NORMAL.
    launchMiniProgram(params, isForceFullScreen, LandscapeMode.NORMAL);
  }

  /**
   * 打开指定appId的小程序
   *
   * @param params                 启动参数
   * @param isForceFullScreen      强制使用全面屏模式启动小程序
   * @param landscapeModeEnum      启动竖屏&&横屏适配模式
   * @throws WMPFApiException
   */
  public void launchMiniProgram(WMPFStartAppParams params, boolean isForceFullScreen, LandscapeMode landscapeModeEnum) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFStartAppRequest request = new WMPFStartAppRequest();
    request.setLandscapeMode(landscapeModeEnum);
    request.setForceFullScreen(isForceFullScreen);
    request.setParams(params);
    request.call();
  }

  /**
   * Sends a request the caller built, so its landscape mode, full-screen flag and params are
   * whatever the caller set.
   */
  public void launchMiniProgram(WMPFStartAppRequest request) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    request.call();
  }

  /**
   * 关闭一个已经启动的小程序
   *
   * @param appId      要关闭的 appId
   * @param keepRunning true 表示小程序后台保活，false 表示销毁
   * @throws WMPFApiException
   */
  public void closeWxaApp(String appId, boolean keepRunning) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFCloseWxaAppRequest request = new WMPFCloseWxaAppRequest();
    request.baseRequest = WMPFBaseRequestHelper.checked();
    request.appId = appId;
    request.keepRunning = keepRunning;
    // invokeSync blocks until the task answers, and its result is not used here.
    WMPFIPCInvoker.invokeSync(request, IPCInvokerTask_CloseWxaApp.class);
  }

  /**
   * Passed to setLandscapeMode; NORMAL is the value the shorter launchMiniProgram overloads use.
   */
  public enum LandscapeMode {
    NORMAL,
    LANDSCAPE,
    LANDSCAPE_COMPAT,
    FORCE_COMPAT
  }

  /**
   * 注册小程序打开地理位置回调
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void registerOpenLocationEventHandler(AbstractOnOpenLocationEventHandler eventHandler) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFRegisterEventHandlerRequest request = new WMPFRegisterEventHandlerRequest();
    // The event name comes from the handler's own type(), so one handler object decides both the
    // remote subscription and its hub entry.
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.registerEventHandler(eventHandler);
  }

  /**
   * 取消注册小程序打开地理位置回调
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void unregisterOpenLocationEventHandler(AbstractOnOpenLocationEventHandler eventHandler) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFUnregisterEventHandlerRequest request = new WMPFUnregisterEventHandlerRequest();
    // The unsubscribe is sent by event name, in the same order as registering: remote first, then
    // the hub.
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.unregisterEventHandler(eventHandler);
  }

  /**
   * 注册小程序选取位置回调事件
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void registerChooseLocationEventHandler(AbstractOnChooseLocationEventHandler eventHandler) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFRegisterEventHandlerRequest request = new WMPFRegisterEventHandlerRequest();
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.registerEventHandler(eventHandler);
  }

  /**
   * 取消注册小程序选取位置回调事件
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void unregisterChooseLocationEventHandler(AbstractOnChooseLocationEventHandler eventHandler) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFUnregisterEventHandlerRequest request = new WMPFUnregisterEventHandlerRequest();
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.unregisterEventHandler(eventHandler);
  }

  /**
   * 监听小程序拨打电话事件
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void registerMakePhoneCallEventHandler(AbstractOnMakePhoneCallEventHandler eventHandler) throws WMPFApiException {
    // Follows the same order as the location handlers: subscribe remotely by type name, then
    // record the handler in the hub.
    WMPFCliUtil.assertDeviceActivated();
    WMPFRegisterEventHandlerRequest request = new WMPFRegisterEventHandlerRequest();
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.registerEventHandler(eventHandler);
  }

  /**
   * 取消监听小程序拨打电话事件
   *
   * @param eventHandler
   * @throws WMPFApiException
   */
  public void unregisterMakePhoneCallEventHandler(AbstractOnMakePhoneCallEventHandler eventHandler) throws WMPFApiException {
    WMPFCliUtil.assertDeviceActivated();
    WMPFUnregisterEventHandlerRequest request = new WMPFUnregisterEventHandlerRequest();
    request.setEventName(eventHandler.type().name());
    request.call();
    eventHandlerHub.unregisterEventHandler(eventHandler);
  }
}
