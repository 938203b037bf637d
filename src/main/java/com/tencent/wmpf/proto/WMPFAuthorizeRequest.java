/*
 * Holds a request with an optional nested base request as field 1, four optional strings as fields
 * 2 to 5, and a boolean as field 6. It converts that request to and from a protobuf-style byte
 * encoding and an Android Parcel. The parcel carries an int length and then, when positive, the
 * encoded bytes. op chooses its work from what: 0 writes the fields, 1 returns their size, 2
 * parses a byte array, and 3 stores one field. The three branches must use the same field numbers.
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

public class WMPFAuthorizeRequest extends WMPFRequest {
    /**
     * Strings map to fields 2 to 5 in declaration order and are written only when non-null.
     */
    public String runtimeCode;
    public String ticket;
    public String appId;
    public String scope;
    /**
     * Field 6 is always written and counted, so false appears explicitly in the encoding. When the
     * field is absent from the input, parsing leaves it false.
     */
    public boolean needOauthCode;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty array survives an encoding IOException, so a 0 length is sent and the receiver
        // keeps its defaults.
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

    public static final Parcelable.Creator<WMPFAuthorizeRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeRequest>() {
        @Override public WMPFAuthorizeRequest createFromParcel(Parcel in) { return new WMPFAuthorizeRequest(in); }
        @Override public WMPFAuthorizeRequest[] newArray(int size) { return new WMPFAuthorizeRequest[size]; }
    };

    public WMPFAuthorizeRequest() {}

    protected WMPFAuthorizeRequest(Parcel in) {
        // The length written by writeToParcel controls whether any bytes are read; a non-positive
        // value skips parsing entirely.
        int arraySize = in.readInt();
        if (arraySize > 0) {
            byte[] buf = new byte[arraySize];
            in.readByteArray(buf);

            try {
                // Parse errors are caught and dropped, keeping fields assigned before the error.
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

            if (baseRequest != null) {
                // The header holding the nested size comes first, then the nested fields, so the
                // embedded message can be delimited when read.
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            if (runtimeCode != null) {
                writer.writeString(2, runtimeCode);
            }
            if (ticket != null) {
                writer.writeString(3, ticket);
            }
            if (appId != null) {
                writer.writeString(4, appId);
            }
            if (scope != null) {
                writer.writeString(5, scope);
            }
            // No null check is needed for a primitive. The size branch also adds this field
            // unconditionally, so the reported length matches the bytes written.
            writer.writeBoolean(6, needOauthCode);
            return len;
        } else if (what == 1) {
            if (baseRequest != null) {
                len += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            if (runtimeCode != null) {
                len += ComputeSizeUtil.computeStringSize(2, runtimeCode);
            }
            if (ticket != null) {
                len += ComputeSizeUtil.computeStringSize(3, ticket);
            }
            if (appId != null) {
                len += ComputeSizeUtil.computeStringSize(4, appId);
            }
            if (scope != null) {
                len += ComputeSizeUtil.computeStringSize(5, scope);
            }
            // Field 6 fits a one-byte tag and a boolean takes one byte, so this always adds 2. For
            // example, a request with only needOauthCode set sizes to 2.
            len += ComputeSizeUtil.computeBooleanSize(6, needOauthCode);
            return len;
        } else if (what == 2) {
            byte[] data = (byte[]) args[0];
            InputReader reader = new InputReader(data, unknownTagHandler);

            for (int number = getNextFieldNumber(reader); number > 0; number = getNextFieldNumber(reader)) {
                // A field that the inherited handler does not accept is read and skipped, so the
                // loop keeps advancing.
                if (!super.populateBuilderWithField(reader, this, number)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return len;
        } else if (what == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeRequest obj = (WMPFAuthorizeRequest) args[1];
            int number = (Integer) args[2];

            switch (number) {
                case 1: {
                    // Repeated copies of field 1 are each decoded into a new object, and only the
                    // last assignment remains.
                    LinkedList messages = reader.readMessages(number);
                    int count = messages.size();
                    for (int index = 0; index < count; index++) {
                        byte[] messageData = (byte[]) messages.get(index);
                        WMPFBaseRequest baseReq = new WMPFBaseRequest();
                        InputReader messageReader = new InputReader(messageData, unknownTagHandler);
                        // read fields of the nested message until no more are recognized
                        for (boolean more = true; more; more = baseReq.populateBuilderWithField(messageReader, baseReq,
                                getNextFieldNumber(messageReader))) {}
                        obj.baseRequest = baseReq;
                    }
                    break;
                }
                case 2:
                    obj.runtimeCode = reader.readString(number);
                    break;
                case 3:
                    obj.ticket = reader.readString(number);
                    break;
                case 4:
                    obj.appId = reader.readString(number);
                    break;
                case 5:
                    obj.scope = reader.readString(number);
                    break;
                case 6:
                    obj.needOauthCode = reader.readBoolean(number);
                    break;
                default:
                    // -1 marks a number outside 1 to 6 as not part of this message.
                    return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }
}
