/*
 * Builds a warm-up request that carries WMPFStartAppParams and an optional float-window size.
 * getStub binds it to the WARM_UP_APP entry, and its result type is WMPFWarmUpAppResponse. The
 * Parcel constructor and writeToParcel handle the superclass part first, then params, then the
 * size.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.model.WMPFStartAppParams;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFWarmUpAppRequest extends AbstractWMPFSyncInvokeRequest<WMPFWarmUpAppResponse> {
	
	/**
	 * Final, so it is set only by the two constructors; the size below is the one field a caller
	 * can change after construction.
	 */
	private final WMPFStartAppParams params;
	private Point floatWindowSize;

	protected WMPFWarmUpAppRequest(Parcel in) {
		super(in);
		// Each nested parcelable is resolved with this class's class loader. The two reads follow
		// the write order, params first and then the size.
		params = in.readParcelable(getClass().getClassLoader());
		floatWindowSize = in.readParcelable(getClass().getClassLoader());
	}

	/**
	 * floatWindowSize stays null unless setFloatWindowSize is called. writeParcelable accepts
	 * null, and readParcelable then gives back null.
	 */
	public WMPFWarmUpAppRequest(WMPFStartAppParams params) {
		this.params = params;
	}

	public static final Parcelable.Creator<WMPFWarmUpAppRequest> CREATOR = new Parcelable.Creator<WMPFWarmUpAppRequest>() {
		@Override
		public WMPFWarmUpAppRequest createFromParcel(Parcel in) {
			return new WMPFWarmUpAppRequest(in);
		}

		@Override
		public WMPFWarmUpAppRequest[] newArray(int size) {
			return new WMPFWarmUpAppRequest[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeParcelable(params, 0);
		out.writeParcelable(floatWindowSize, 0);
	}

	/**
	 * Returns the fixed WARM_UP_APP stub for every instance of this request.
	 */
	@Override
	protected WMPFSyncInvokeImplStub getStub() {
		return WMPFSyncInvokeImplStub.WARM_UP_APP;
	}

	public WMPFStartAppParams getParams() {
		return params;
	}

	public Point getFloatWindowSize() {
		return floatWindowSize;
	}

	/**
	 * @param floatWindowSize 悬浮窗的尺寸
	 */
	public void setFloatWindowSize(Point floatWindowSize) {
		this.floatWindowSize = floatWindowSize;
	}

	@Override
	public String toString() {
		return "WMPFWarmUpAppRequest{" +
				"floatWindowSize=" + floatWindowSize +
				", params=" + params +
				'}';
	}
}
