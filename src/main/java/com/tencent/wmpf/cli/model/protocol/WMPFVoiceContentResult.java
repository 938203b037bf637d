/*
 * Holds a handled flag, an answer string and an int request id as a mutable parcelable. The flag
 * is encoded as an int because writeToParcel and the Parcel constructor exchange it that way.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public final class WMPFVoiceContentResult implements Parcelable {
	
	private boolean handled;
	private String answer;
	private int requestUId;

	public static final Creator<WMPFVoiceContentResult> CREATOR = new Creator<WMPFVoiceContentResult>() {
		@Override
		public WMPFVoiceContentResult createFromParcel(Parcel in) {
			return new WMPFVoiceContentResult(in);
		}

		@Override
		public WMPFVoiceContentResult[] newArray(int size) {
			return new WMPFVoiceContentResult[size];
		}
	};

	protected WMPFVoiceContentResult(Parcel in) {
		// Any nonzero int reads back as true; writeToParcel only ever writes 1 or 0, so a true
		// flag round-trips as 1.
		handled = (in.readInt() != 0);
		answer = in.readString();
		requestUId = in.readInt();
	}

	
	/**
	 * Starts as handled false, answer null and requestUId 0.
	 */
	public WMPFVoiceContentResult() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(handled ? 1 : 0);
		dest.writeString(answer);
		dest.writeInt(requestUId);
	}

	/**
	 * The getter is named isWMPFHandled while the setter is setHandled; both use the same field.
	 */
	public boolean isWMPFHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getRequestUId() {
		return requestUId;
	}

	public void setRequestUId(int requestUId) {
		this.requestUId = requestUId;
	}

}
