/*
 * Carries a response with a required nested base response as field 1 and an optional string as
 * field 2. It converts that response to and from a protobuf-style byte encoding and to and from an
 * Android Parcel. In the Parcel, the encoded bytes follow an int length, so writeToParcel and the
 * Parcel constructor must stay in step. The op method picks its job from the what code: 0 writes
 * fields, 1 sums their encoded size, 2 parses a whole byte array, and 3 stores one field from a
 * reader.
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

public class WMPFAuthorizeByWxFacePayResponse extends WMPFResponse {
    /**
     * Encoded as string field 2. It is written and counted only when non-null, so an absent value
     * comes back as null after a round trip.
     */
    public String resultJson;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starting from an empty array means an IOException from toByteArray leaves the length at
        // 0. Only that count reaches the parcel, and the receiver builds an object with default
        // fields.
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

    /**
     * Parcel readers look up this creator by its name, and every instance it makes is built by the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<WMPFAuthorizeByWxFacePayResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeByWxFacePayResponse>() {
        @Override public WMPFAuthorizeByWxFacePayResponse createFromParcel(Parcel in) { return new WMPFAuthorizeByWxFacePayResponse(in); }
        @Override public WMPFAuthorizeByWxFacePayResponse[] newArray(int size) { return new WMPFAuthorizeByWxFacePayResponse[size]; }
    };

    public WMPFAuthorizeByWxFacePayResponse() {}

    protected WMPFAuthorizeByWxFacePayResponse(Parcel in) {
        // Must read exactly what writeToParcel wrote: the int length first, then the byte array
        // only when that length is positive.
        int arraySize = in.readInt();
        if (arraySize > 0) {
            byte[] buf = new byte[arraySize];
            in.readByteArray(buf);

            try {
                // A parse error is swallowed, so the object keeps whatever fields were set before
                // the failure.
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

            // baseResponse is required, so encoding fails with UninitializedMessageException
            // instead of producing bytes without field 1.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (baseResponse != null) {
                // The field-1 header carrying the nested size goes out before the nested fields,
                // because a reader needs that length to find where the embedded message ends.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            if (resultJson != null) {
                writer.writeString(2, resultJson);
            }
            return len;
        } else if (what == 1) {
            // Sizing does not enforce the required field; a null baseResponse just adds nothing.
            // For example, a resultJson of "abc" adds one tag byte, one length byte and three
            // content bytes, 5 in total.
            if (baseResponse != null) {
                len += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            if (resultJson != null) {
                len += ComputeSizeUtil.computeStringSize(2, resultJson);
            }
            return len;
        } else if (what == 2) {
            byte[] data = (byte[]) args[0];
            InputReader reader = new InputReader(data, unknownTagHandler);

            for (int number = getNextFieldNumber(reader); number > 0; number = getNextFieldNumber(reader)) {
                // Fields the inherited handler rejects are read and dropped, so the loop moves on
                // to the next tag instead of stalling.
                if (!super.populateBuilderWithField(reader, this, number)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The required check runs only after every field is consumed, since field 1 may appear
            // anywhere in the input.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return len;
        } else if (what == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeByWxFacePayResponse obj = (WMPFAuthorizeByWxFacePayResponse) args[1];
            int number = (Integer) args[2];

            switch (number) {
                case 1: {
                    LinkedList messages = reader.readMessages(number);
                    int count = messages.size();
                    for (int index = 0; index < count; index++) {
                        byte[] messageData = (byte[]) messages.get(index);
                        // A fresh object is built for each occurrence of field 1, and assigning it
                        // inside the loop means the last occurrence wins.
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
                    obj.resultJson = reader.readString(number);
                    break;
                default:
                    // -1 reports that this number is not a field of this message.
                    return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }
}
