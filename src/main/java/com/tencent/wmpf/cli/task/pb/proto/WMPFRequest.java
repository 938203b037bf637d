/*
 * Abstract base for protobuf request messages that are also Android Parcelables, holding the
 * shared base request header.
 */
package com.tencent.wmpf.cli.task.pb.proto;

import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.proto.WMPFBaseRequest;

public abstract class WMPFRequest extends BaseProtoBuf implements Parcelable {
    public WMPFRequest() {
    }

    public WMPFBaseRequest baseRequest;

    public WMPFBaseRequest getBaseRequest() {
        return baseRequest;
    }

    /**
     * Returns this, so header setup can be chained onto construction.
     */
    public WMPFRequest setBaseRequest(final WMPFBaseRequest req) {
        this.baseRequest = req;
        return this;
    }
}
