/*
 * Holds a text content and an int request id as a mutable parcelable. writeToParcel writes the
 * string and then the int, and the Parcel constructor reads them back in that same order.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFVoiceContent implements Parcelable {
	
	private String content;
	private int requestUId;

	protected WMPFVoiceContent(Parcel in) {
		// Reads in the order writeToParcel writes; reordering either side makes the string read
		// consume the int's bytes.
		content = in.readString();
		requestUId = in.readInt();
	}


	/**
	 * Content stays null and requestUId stays 0 until the setters fill them.
	 */
	public WMPFVoiceContent() {
	}

	public static final Creator<WMPFVoiceContent> CREATOR = new Creator<WMPFVoiceContent>() {
		@Override
		public WMPFVoiceContent createFromParcel(Parcel in) {
			return new WMPFVoiceContent(in);
		}

		@Override
		public WMPFVoiceContent[] newArray(int size) {
			return new WMPFVoiceContent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(content);
		parcel.writeInt(requestUId);
	}


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getRequestUId() {
		return requestUId;
	}

	public void setRequestUId(int requestUId) {
		this.requestUId = requestUId;
	}
}
