/*
 * Carries one response as protobuf-encoded bytes across Android parcels, and its only field is the
 * required nested base response as field 1. The first argument of op selects writing, size
 * computation, whole-array parsing or single-field reading. writeToParcel stores a length prefix
 * followed by the encoded bytes, and the parcel constructor reverses that order to refill
 * baseResponse.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFLoginByCarWeChatResponse extends WMPFResponse {
    /**
     * createFromParcel delegates to the protected constructor, which mirrors the length-then-bytes
     * layout of writeToParcel.
     */
    public static final Parcelable.Creator<WMPFLoginByCarWeChatResponse> CREATOR = new Parcelable.Creator<WMPFLoginByCarWeChatResponse>() {
        public WMPFLoginByCarWeChatResponse createFromParcel(Parcel parcel) {
            return new WMPFLoginByCarWeChatResponse(parcel);
        }

        public WMPFLoginByCarWeChatResponse[] newArray(int i) {
            return new WMPFLoginByCarWeChatResponse[i];
        }
    };

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    protected final int op(int i, Object... args) throws IOException {
        int count = 0;
        if (i == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // Writing requires baseResponse. A null value throws before any byte reaches the
            // writer.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            } else if (this.baseResponse == null) {
                return 0;
            } else {
                // The nested size is written as the length prefix of field 1, ahead of the nested
                // fields themselves.
                outputWriter.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(outputWriter);
                return 0;
            }
        } else if (i == 1) {
            // The size is zero without a base response. Otherwise it covers the tag, the length
            // prefix and the nested message size.
            return this.baseResponse != null ? 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize()) : 0;
        } else {
            if (i == 2) {
                InputReader inputReader = new InputReader((byte[]) args[0], unknownTagHandler);
                // Tags are read until the field number drops to zero or below, which ends the
                // input.
                for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                    if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                        // Content of a field the base class did not accept is consumed and
                        // discarded, so parsing continues at the next tag.
                        inputReader.getPreviousTagDataTypeAndReadContent();
                    }
                }
                // After parsing, a missing field 1 throws UninitializedMessageException instead of
                // returning a response without its base.
                if (this.baseResponse != null) {
                    return 0;
                }
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            } else if (i != 3) {
                return -1;
            } else {
                InputReader reader = (InputReader) args[0];
                WMPFLoginByCarWeChatResponse response = (WMPFLoginByCarWeChatResponse) args[1];
                int intValue = ((Integer) args[2]).intValue();
                // Only field 1 is known here. Any other number returns -1.
                if (intValue != 1) {
                    return -1;
                }
                // All occurrences of field 1 are parsed in order. Each one replaces baseResponse,
                // so the last one is kept.
                LinkedList readMessages = reader.readMessages(intValue);
                int size = readMessages.size();
                while (count < size) {
                    WMPFBaseResponse parsed = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader((byte[]) readMessages.get(count), unknownTagHandler);
                    // The empty-bodied loop fills the new message from its own reader until
                    // populateBuilderWithField returns false.
                    for (boolean hasMore = true; hasMore; hasMore = parsed.populateBuilderWithField(messageReader, parsed, getNextFieldNumber(messageReader))) {
                    }
                    response.baseResponse = parsed;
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
        // If encoding throws, a zero length is written with no bytes. The constructor then skips
        // parsing and baseResponse stays null.
        parcel.writeInt(bytes.length);
        if (bytes.length > 0) {
            parcel.writeByteArray(bytes);
        }
    }

    public int describeContents() {
        return 0;
    }

    public WMPFLoginByCarWeChatResponse() {
    }

    protected WMPFLoginByCarWeChatResponse(Parcel parcel) {
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] bytes = new byte[readInt];
            parcel.readByteArray(bytes);
            // A parse IOException is swallowed, so the response keeps whatever was set before the
            // failure.
            try {
                parseFrom(bytes);
            } catch (IOException unused) {
            }
        }
    }
}
