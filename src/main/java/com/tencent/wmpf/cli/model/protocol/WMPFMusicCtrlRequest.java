/*
 * Carries a music control command and an integer position across a Parcel as a synchronous invoke
 * request that expects a WMPFMusicCtrlResponse and is routed to MUSIC_CTRL_HANDLER. Superclass
 * state goes first, then the command as its enum constant name, then the position, and the Parcel
 * constructor reads them back in that same order.
 */
package com.tencent.wmpf.cli.model.protocol;

import android.os.Parcel;

import com.tencent.wmpf.cli.api.WMPFMusicController;
import com.tencent.wmpf.cli.task.pb.AbstractWMPFSyncInvokeRequest;

public class WMPFMusicCtrlRequest extends AbstractWMPFSyncInvokeRequest<WMPFMusicCtrlResponse> {

  private final int position;

  private final WMPFMusicController.Command command;

  public static final Creator<WMPFMusicCtrlRequest> CREATOR = new Creator<WMPFMusicCtrlRequest>() {
    @Override
    public WMPFMusicCtrlRequest createFromParcel(Parcel source) {
      return new WMPFMusicCtrlRequest(source);
    }

    @Override
    public WMPFMusicCtrlRequest[] newArray(int size) {
      return new WMPFMusicCtrlRequest[size];
    }
  };

  /**
   * The position defaults to 0 when only a command is given.
   */
  public WMPFMusicCtrlRequest(WMPFMusicController.Command command) {
    this(command, 0);
  }

  public WMPFMusicCtrlRequest(WMPFMusicController.Command command, int position) {
    this.command = command;
    this.position = position;
  }

  protected WMPFMusicCtrlRequest(Parcel in) {
    super(in);
    String commandVal = in.readString();
    // valueOf throws IllegalArgumentException if the name read has no matching Command constant,
    // so both ends must share the same constants.
    command = WMPFMusicController.Command.valueOf(commandVal);
    position = in.readInt();
  }

  public WMPFMusicController.Command getCommand() {
    return command;
  }

  public int getPosition() {
    return position;
  }

  @Override
  protected WMPFSyncInvokeImplStub getStub() {
    return WMPFSyncInvokeImplStub.MUSIC_CTRL_HANDLER;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // command must be non-null here, since name() is called on it.
    dest.writeString(command.name());
    dest.writeInt(position);
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
