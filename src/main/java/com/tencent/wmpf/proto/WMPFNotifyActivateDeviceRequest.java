/*
 * Carries a request whose only content is an optional nested base request (field 1), encoded as
 * protobuf bytes for Android parcels. The first argument of op selects writing, size computation,
 * whole-array parsing or reading one field by number. writeToParcel writes a length prefix and
 * then the bytes, and the parcel constructor reverses this. With no base request the encoding is
 * empty, so only a zero length crosses the parcel.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFNotifyActivateDeviceRequest extends WMPFRequest {
    /**
     * createFromParcel hands the parcel to the protected constructor, which mirrors writeToParcel.
     */
    public static final Parcelable.Creator<WMPFNotifyActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFNotifyActivateDeviceRequest>() {
        public WMPFNotifyActivateDeviceRequest createFromParcel(Parcel parcel) {
            return new WMPFNotifyActivateDeviceRequest(parcel);
        }

        public WMPFNotifyActivateDeviceRequest[] newArray(int i) {
            return new WMPFNotifyActivateDeviceRequest[i];
        }
    };

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    protected final int op(int i, Object... args) throws IOException {
        int count = 0;
        if (i == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // Nothing is required, so a missing base request simply produces no bytes.
            if (this.baseRequest != null) {
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            return 0;
        } else if (i == 1) {
            // The size is zero without a base request. Otherwise it is the tag, the length prefix
            // and the nested size of field 1.
            return this.baseRequest != null ? 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize()) : 0;
        } else {
            if (i == 2) {
                InputReader inputReader = new InputReader((byte[]) args[0], unknownTagHandler);
                for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                    // A field the base class does not take has its content consumed, so the reader
                    // can move on.
                    if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                        inputReader.getPreviousTagDataTypeAndReadContent();
                    }
                }
                // No required-field check follows, so any well-formed input, empty included,
                // parses successfully.
                return 0;
            } else if (i != 3) {
                return -1;
            } else {
                InputReader reader = (InputReader) args[0];
                WMPFNotifyActivateDeviceRequest request = (WMPFNotifyActivateDeviceRequest) args[1];
                int intValue = ((Integer) args[2]).intValue();
                // Only field 1 is known here, and other numbers return -1.
                if (intValue != 1) {
                    return -1;
                }
                // Each occurrence of field 1 is parsed into a fresh base request, and the last one
                // stays assigned.
                LinkedList readMessages = reader.readMessages(intValue);
                int size = readMessages.size();
                while (count < size) {
                    WMPFBaseRequest parsed = new WMPFBaseRequest();
                    InputReader messageReader = new InputReader((byte[]) readMessages.get(count), unknownTagHandler);
                    // The empty-bodied loop fills the nested message until
                    // populateBuilderWithField returns false.
                    for (boolean hasMore = true; hasMore; hasMore = parsed.populateBuilderWithField(messageReader, parsed, getNextFieldNumber(messageReader))) {
                    }
                    request.baseRequest = parsed;
                    count++;
                }
                return 0;
            }
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] bytes;
        try {
            bytes = toByteArray();
        } catch (IOException unused) {
            bytes = new byte[0];
        }
        // The length always comes first. A zero length, from an empty encoding or from a failed
        // encode, is written with no array after it.
        parcel.writeInt(bytes.length);
        if (bytes.length > 0) {
            parcel.writeByteArray(bytes);
        }
    }

    public int describeContents() {
        return 0;
    }

    public WMPFNotifyActivateDeviceRequest() {
    }

    protected WMPFNotifyActivateDeviceRequest(Parcel parcel) {
        int readInt = parcel.readInt();
        // Parsing runs only for a positive length. A swallowed IOException leaves baseRequest at
        // whatever it held before the failure.
        if (readInt > 0) {
            byte[] bytes = new byte[readInt];
            parcel.readByteArray(bytes);
            try {
                parseFrom(bytes);
            } catch (IOException unused) {
            }
        }
    }
}
