/*
 * Carries storage usage measured before and after a trim as a parcelable sync-invoke response. The
 * inherited fields travel first, then the two ints, so the Parcel constructor and writeToParcel
 * must keep the same order.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFTrimStorageResponse extends AbstractWMPFSyncInvokeResponse {

	private int beforeTrimStorageUsage;
	private int afterTrimStorageUsage;

	protected WMPFTrimStorageResponse(Parcel in) {
		super(in);
		// The read order must mirror writeToParcel: swapping these two reads would swap before and
		// after usage.
		beforeTrimStorageUsage = in.readInt();
		afterTrimStorageUsage = in.readInt();
	}

	public WMPFTrimStorageResponse(int beforeTrimStorageUsage,int afterTrimStorageUsage) {
		this.beforeTrimStorageUsage = beforeTrimStorageUsage;
		this.afterTrimStorageUsage = afterTrimStorageUsage;
	}
	/**
	 * Both usages stay 0 until the object is filled from a Parcel.
	 */
	public WMPFTrimStorageResponse() {

	}
	public static final Parcelable.Creator<WMPFTrimStorageResponse> CREATOR = new Parcelable.Creator<WMPFTrimStorageResponse>() {
		@Override
		public WMPFTrimStorageResponse createFromParcel(Parcel in) {
			return new WMPFTrimStorageResponse(in);
		}

		@Override
		public WMPFTrimStorageResponse[] newArray(int size) {
			return new WMPFTrimStorageResponse[size];
		}
	};
	public int getBeforeTrimStorageUsage(){
		return beforeTrimStorageUsage;
	}

	public int getAfterTrimStorageUsage() {
		return afterTrimStorageUsage;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part is written first because the Parcel constructor calls super(in)
		// before reading the two ints.
		super.writeToParcel(dest, flags);
		dest.writeInt(beforeTrimStorageUsage);
		dest.writeInt(afterTrimStorageUsage);
	}
}
