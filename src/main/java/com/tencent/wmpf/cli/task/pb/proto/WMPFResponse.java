/*
 * Abstract base for protobuf response messages that are also Android Parcelables, holding the
 * shared base response header.
 */
package com.tencent.wmpf.cli.task.pb.proto;

import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.proto.WMPFBaseResponse;

public abstract class WMPFResponse extends BaseProtoBuf implements Parcelable {
    public WMPFResponse() {
    }

    public WMPFBaseResponse baseResponse;

    public WMPFBaseResponse getBaseResponse() {
        return baseResponse;
    }

    /**
     * Stores the header as given and returns this, so calls can be chained.
     */
    public WMPFResponse setBaseResponse(final WMPFBaseResponse req) {
        this.baseResponse = req;
        return this;
    }
}
