/*
 * Carries a request with an optional nested base request (field 1) and two flags (fields 2 and 3)
 * as protobuf bytes across Android parcels. The first argument of op selects writing, size
 * computation, whole-array parsing or reading one field by number. writeToParcel stores the
 * encoded bytes behind a length prefix, and the parcel constructor reads the prefix and parses the
 * bytes back into these fields. Parsing checks no required field, so any well-formed input is
 * accepted.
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

public class WMPFManageBackgroundMusicRequest extends WMPFRequest {
    /**
     * createFromParcel passes the parcel to the protected constructor, which reads the length
     * prefix and bytes that writeToParcel wrote.
     */
    public static final Parcelable.Creator<WMPFManageBackgroundMusicRequest> CREATOR = new Parcelable.Creator<WMPFManageBackgroundMusicRequest>() {
        public WMPFManageBackgroundMusicRequest createFromParcel(Parcel parcel) {
            return new WMPFManageBackgroundMusicRequest(parcel);
        }

        public WMPFManageBackgroundMusicRequest[] newArray(int i) {
            return new WMPFManageBackgroundMusicRequest[i];
        }
    };
    /**
     * Field 3, written on every encode even when false, and left false when absent from parsed
     * input.
     */
    public boolean forceRequestFullscreen;
    public boolean showManageUI;

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    protected final int op(int i, Object... args) throws IOException {
        int count = 0;
        if (i == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // The nested base request is optional. When present, it is framed as field 1 by its
            // computed size.
            if (this.baseRequest != null) {
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            // Both flags are written with no null or default check, so they appear in every
            // encoding.
            outputWriter.writeBoolean(2, this.showManageUI);
            outputWriter.writeBoolean(3, this.forceRequestFullscreen);
            return 0;
        } else if (i == 1) {
            if (this.baseRequest != null) {
                count = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            // Example: with no base request, the size is two booleans at one tag byte and one
            // value byte each under protobuf wire encoding, which totals 4.
            return count + ComputeSizeUtil.computeBooleanSize(2, this.showManageUI) + ComputeSizeUtil.computeBooleanSize(3, this.forceRequestFullscreen);
        } else {
            if (i == 2) {
                InputReader inputReader = new InputReader((byte[]) args[0], unknownTagHandler);
                for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                    // A field the base class does not accept has its content consumed, so the next
                    // tag can be read.
                    if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                        inputReader.getPreviousTagDataTypeAndReadContent();
                    }
                }
                // There is no required-field check, so parsing ends successfully even on empty
                // input.
                return 0;
            } else if (i != 3) {
                return -1;
            } else {
                InputReader reader = (InputReader) args[0];
                WMPFManageBackgroundMusicRequest request = (WMPFManageBackgroundMusicRequest) args[1];
                int intValue = ((Integer) args[2]).intValue();
                if (intValue == 1) {
                    // Each occurrence of field 1 is parsed into a fresh base request, and the last
                    // one stays assigned.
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
                } else if (intValue == 2) {
                    request.showManageUI = reader.readBoolean(intValue);
                    return 0;
                } else if (intValue != 3) {
                    return -1;
                } else {
                    request.forceRequestFullscreen = reader.readBoolean(intValue);
                    return 0;
                }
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
        // The length always precedes the bytes. A failed encode writes zero and no array.
        parcel.writeInt(bytes.length);
        if (bytes.length > 0) {
            parcel.writeByteArray(bytes);
        }
    }

    public int describeContents() {
        return 0;
    }

    public WMPFManageBackgroundMusicRequest() {
    }

    protected WMPFManageBackgroundMusicRequest(Parcel parcel) {
        int readInt = parcel.readInt();
        // Parsing runs only for a positive length. A swallowed IOException leaves the fields
        // parsed so far and defaults elsewhere.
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
