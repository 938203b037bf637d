/*
 * Device-level calls for mini programs that read device info, register a device for an appId and
 * fetch a device token. getMiniProgramDeviceInfo uses a request object's own call. The other two
 * fill protobuf requests, attach the base request from WMPFBaseRequestHelper.checked() and send
 * them synchronously through WMPFIPCInvoker with a named task class, returning its response. None
 * of the three asserts device activation here.
 */
package com.tencent.wmpf.cli.api;

import com.tencent.wmpf.cli.model.protocol.WMPFGetMiniProgramDeviceInfoRequest;
import com.tencent.wmpf.cli.model.protocol.WMPFGetMiniProgramDeviceInfoResponse;
import com.tencent.wmpf.cli.task.IPCInvokerTask_PrefetchDeviceToken;
import com.tencent.wmpf.cli.task.IPCInvokerTask_RegisterMiniProgramDevice;
import com.tencent.wmpf.cli.task.pb.WMPFBaseRequestHelper;
import com.tencent.wmpf.cli.task.pb.WMPFIPCInvoker;
import com.tencent.wmpf.proto.WMPFPrefetchDeviceTokenRequest;
import com.tencent.wmpf.proto.WMPFPrefetchDeviceTokenResponse;
import com.tencent.wmpf.proto.WMPFRegisterMiniProgramDeviceRequest;
import com.tencent.wmpf.proto.WMPFRegisterMiniProgramDeviceResponse;

/**
 * 小程序设备相关 API
 */
public class WMPFMiniProgramDeviceApi {

  private static final String TAG = "WMPFCli.MPDevice";

  private WMPFMiniProgramDeviceApi() {
  }

  /**
   * Lazy holder; the single instance is built when getInstance first runs.
   */
  private static class Holder {
    private static final WMPFMiniProgramDeviceApi INSTANCE = new WMPFMiniProgramDeviceApi();
  }

  static WMPFMiniProgramDeviceApi getInstance() {
    return Holder.INSTANCE;
  }

  /**
   * 获取设备信息
   *
   * @return 获取设备信息结果
   * @throws WMPFApiException
   */
  public WMPFGetMiniProgramDeviceInfoResponse getMiniProgramDeviceInfo() throws WMPFApiException {
    WMPFGetMiniProgramDeviceInfoRequest request = new WMPFGetMiniProgramDeviceInfoRequest();
    return request.call();
  }

  /**
   * 注册小程序设备
   *
   * @param appId 小程序 appId
   * @param modelId 设备类型 ID
   * @param sn 设备 SN
   * @param snTicket 设备 SN ticket
   * @return 注册设备结果
   * @throws WMPFApiException
   */
  public WMPFRegisterMiniProgramDeviceResponse registerMiniProgramDevice(
      String appId,
      String modelId,
      String sn,
      String snTicket) throws WMPFApiException {
    WMPFRegisterMiniProgramDeviceRequest request = new WMPFRegisterMiniProgramDeviceRequest();
    request.baseRequest = WMPFBaseRequestHelper.checked();
    // Each argument is copied as given, with no null or empty check here.
    request.appId = appId;
    request.modelId = modelId;
    request.sn = sn;
    request.snTicket = snTicket;
    return WMPFIPCInvoker.invokeSync(request,
        IPCInvokerTask_RegisterMiniProgramDevice.class);
  }

  /**
   * 拉取设备信任令牌
   *
   * @return {@link WMPFPrefetchDeviceTokenResponse}
   * @throws WMPFApiException
   */
  public WMPFPrefetchDeviceTokenResponse prefetchDeviceToken() throws WMPFApiException {
    // Only the base request is set on this message; it carries no other fields.
    WMPFPrefetchDeviceTokenRequest request = new WMPFPrefetchDeviceTokenRequest();
    request.baseRequest = WMPFBaseRequestHelper.checked();
    return WMPFIPCInvoker.invokeSync(request,
        IPCInvokerTask_PrefetchDeviceToken.class);
  }
}
