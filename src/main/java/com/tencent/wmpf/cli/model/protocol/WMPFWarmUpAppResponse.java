/*
 * Replies to a warm-up request with no fields of its own. The parcel holds only what
 * AbstractWMPFSyncInvokeResponse writes and reads.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFWarmUpAppResponse extends AbstractWMPFSyncInvokeResponse {

	protected WMPFWarmUpAppResponse(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<WMPFWarmUpAppResponse> CREATOR = new Parcelable.Creator<WMPFWarmUpAppResponse>() {
		@Override
		public WMPFWarmUpAppResponse createFromParcel(Parcel in) {
			return new WMPFWarmUpAppResponse(in);
		}

		@Override
		public WMPFWarmUpAppResponse[] newArray(int size) {
			return new WMPFWarmUpAppResponse[size];
		}
	};

	public WMPFWarmUpAppResponse() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Delegates to the superclass only; it matches the Parcel constructor, which reads nothing
	 * beyond super(in).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}
}
