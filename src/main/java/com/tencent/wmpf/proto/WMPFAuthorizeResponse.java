/*
 * Carries a response with a required nested base response as field 1 and an optional string as
 * field 2. It converts that response to and from a protobuf-style byte encoding and an Android
 * Parcel. writeToParcel stores the encoded length and bytes, which the Parcel constructor reads
 * back and parses. op dispatches on what: 0 writes, 1 sizes, 2 parses a byte array, and 3 assigns
 * a single field. Encoding and parsing both refuse a response that lacks its base response.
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

public class WMPFAuthorizeResponse extends WMPFResponse {
    /**
     * Encoded as string field 2; a null value is skipped when writing and sizing.
     */
    public String oauthCode;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A failed toByteArray leaves this empty, so the parcel gets a 0 length and nothing else.
        byte[] buf = new byte[0];
        try {
            buf = toByteArray();
        } catch (IOException e) {
        }

        dest.writeInt(buf.length);
        if (buf.length > 0) {
            dest.writeByteArray(buf);
        }
    }

    public static final Parcelable.Creator<WMPFAuthorizeResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeResponse>() {
        @Override public WMPFAuthorizeResponse createFromParcel(Parcel in) { return new WMPFAuthorizeResponse(in); }
        @Override public WMPFAuthorizeResponse[] newArray(int size) { return new WMPFAuthorizeResponse[size]; }
    };

    public WMPFAuthorizeResponse() {}

    protected WMPFAuthorizeResponse(Parcel in) {
        // A positive length means a byte array follows; otherwise the object keeps its defaults.
        int arraySize = in.readInt();
        if (arraySize > 0) {
            byte[] buf = new byte[arraySize];
            in.readByteArray(buf);

            try {
                // A parse failure is ignored, so fields read before it remain set.
                parseFrom(buf);
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected final int op(int what, Object... args) throws java.io.IOException {
        int len = 0;
        if (what == 0) {
            OutputWriter writer = (OutputWriter) args[0];

            // Field 1 is mandatory, so encoding throws UninitializedMessageException rather than
            // writing a response without it.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (baseResponse != null) {
                // The nested message size is written as part of the field-1 header before its
                // fields, so the reader can tell where it ends.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            if (oauthCode != null) {
                writer.writeString(2, oauthCode);
            }
            return len;
        } else if (what == 1) {
            // This branch does not enforce the required field. Example: a null baseResponse with
            // oauthCode "abcdef" sizes to 1 tag byte plus 1 length byte plus 6 bytes, which is 8.
            if (baseResponse != null) {
                len += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            if (oauthCode != null) {
                len += ComputeSizeUtil.computeStringSize(2, oauthCode);
            }
            return len;
        } else if (what == 2) {
            byte[] data = (byte[]) args[0];
            InputReader reader = new InputReader(data, unknownTagHandler);

            for (int number = getNextFieldNumber(reader); number > 0; number = getNextFieldNumber(reader)) {
                // Unknown field numbers are consumed and dropped so the loop reaches the following
                // tags.
                if (!super.populateBuilderWithField(reader, this, number)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The presence check follows the loop because field 1 may occur at any position in the
            // input.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return len;
        } else if (what == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeResponse obj = (WMPFAuthorizeResponse) args[1];
            int number = (Integer) args[2];

            switch (number) {
                case 1: {
                    // Every occurrence of field 1 is decoded into a new object, and the last one
                    // assigned is kept.
                    LinkedList messages = reader.readMessages(number);
                    int count = messages.size();
                    for (int index = 0; index < count; index++) {
                        byte[] messageData = (byte[]) messages.get(index);
                        WMPFBaseResponse baseResp = new WMPFBaseResponse();
                        InputReader messageReader = new InputReader(messageData, unknownTagHandler);
                        // read fields of the nested message until no more are recognized
                        for (boolean more = true; more; more = baseResp.populateBuilderWithField(messageReader, baseResp,
                                getNextFieldNumber(messageReader))) {}
                        obj.baseResponse = baseResp;
                    }
                    break;
                }
                case 2:
                    obj.oauthCode = reader.readString(number);
                    break;
                default:
                    // -1 tells the caller the number is neither 1 nor 2.
                    return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }
}
