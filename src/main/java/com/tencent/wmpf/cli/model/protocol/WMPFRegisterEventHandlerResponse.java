/*
 * Reply to an event handler registration that carries no fields of its own and does not override
 * writeToParcel, so the inherited writeToParcel does the writing and the Parcel constructor reads
 * back only that superclass state.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeResponse;

public class WMPFRegisterEventHandlerResponse extends AbstractWMPFSyncInvokeResponse {

  public WMPFRegisterEventHandlerResponse() {
  }

  protected WMPFRegisterEventHandlerResponse(Parcel in) {
    super(in);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<WMPFRegisterEventHandlerResponse> CREATOR =
      new Creator<WMPFRegisterEventHandlerResponse>() {
        @Override
        public WMPFRegisterEventHandlerResponse createFromParcel(Parcel source) {
          return new WMPFRegisterEventHandlerResponse(source);
        }

        @Override
        public WMPFRegisterEventHandlerResponse[] newArray(int size) {
          return new WMPFRegisterEventHandlerResponse[size];
        }
      };
}
