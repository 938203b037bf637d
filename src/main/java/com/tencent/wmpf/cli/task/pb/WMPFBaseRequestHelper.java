/*
 * Builds a new base request on each call, setting only the client version read from WMPFInfo.
 */
package com.tencent.wmpf.cli.task.pb;

import com.tencent.wmpf.app.WMPFInfo;
import com.tencent.wmpf.proto.WMPFBaseRequest;

public class WMPFBaseRequestHelper {

    public static WMPFBaseRequest checked() {
        WMPFBaseRequest requestBase = new WMPFBaseRequest();
        requestBase.clientVersion = WMPFInfo.getClientVersion();
        return requestBase;
    }

}
