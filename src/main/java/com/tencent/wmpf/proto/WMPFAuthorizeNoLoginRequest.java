/*
 * Holds a request with an optional nested base request as field 1 and five optional strings as
 * fields 2 to 6. It converts that request to and from a protobuf-style byte encoding and an
 * Android Parcel. The Parcel form is an int length followed by the encoded bytes when that length
 * is positive. op selects its action from what: 0 writes the fields, 1 returns their encoded size,
 * 2 parses a byte array, and 3 stores one field. No field is checked for presence, so a missing
 * base request never stops encoding or parsing.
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

public class WMPFAuthorizeNoLoginRequest extends WMPFRequest {
    /**
     * These strings map to field numbers 2 to 6 in declaration order. A null value is neither
     * written nor counted, and it stays null when parsing finds no such field.
     */
    public String deviceTicket;
    public String deviceInfo;
    public String ticket;
    public String appId;
    public String scope;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If encoding throws, the empty array remains. The parcel then carries only a 0 length,
        // and the receiver gets a request whose fields are all null.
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

    public static final Parcelable.Creator<WMPFAuthorizeNoLoginRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginRequest>() {
        @Override public WMPFAuthorizeNoLoginRequest createFromParcel(Parcel in) { return new WMPFAuthorizeNoLoginRequest(in); }
        @Override public WMPFAuthorizeNoLoginRequest[] newArray(int size) { return new WMPFAuthorizeNoLoginRequest[size]; }
    };

    public WMPFAuthorizeNoLoginRequest() {}

    protected WMPFAuthorizeNoLoginRequest(Parcel in) {
        // The count written by writeToParcel decides whether a byte array follows. A zero or
        // negative count leaves every field at its default.
        int arraySize = in.readInt();
        if (arraySize > 0) {
            byte[] buf = new byte[arraySize];
            in.readByteArray(buf);

            try {
                // A failed parse is ignored, leaving any fields read before the failure in place.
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

            // The null checks here and in the size branch must test the same fields. Otherwise the
            // length this message reports would differ from the bytes it writes.
            if (baseRequest != null) {
                // The length header is written before the nested body so that the embedded message
                // is delimited.
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            if (deviceTicket != null) {
                writer.writeString(2, deviceTicket);
            }
            if (deviceInfo != null) {
                writer.writeString(3, deviceInfo);
            }
            if (ticket != null) {
                writer.writeString(4, ticket);
            }
            if (appId != null) {
                writer.writeString(5, appId);
            }
            if (scope != null) {
                writer.writeString(6, scope);
            }
            return len;
        } else if (what == 1) {
            if (baseRequest != null) {
                len += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            // Example: with only ticket set to "abcd", the total is 1 tag byte plus 1 length byte
            // plus 4 content bytes, which is 6.
            if (deviceTicket != null) {
                len += ComputeSizeUtil.computeStringSize(2, deviceTicket);
            }
            if (deviceInfo != null) {
                len += ComputeSizeUtil.computeStringSize(3, deviceInfo);
            }
            if (ticket != null) {
                len += ComputeSizeUtil.computeStringSize(4, ticket);
            }
            if (appId != null) {
                len += ComputeSizeUtil.computeStringSize(5, appId);
            }
            if (scope != null) {
                len += ComputeSizeUtil.computeStringSize(6, scope);
            }
            return len;
        } else if (what == 2) {
            byte[] data = (byte[]) args[0];
            InputReader reader = new InputReader(data, unknownTagHandler);

            for (int number = getNextFieldNumber(reader); number > 0; number = getNextFieldNumber(reader)) {
                // Unrecognized field numbers have their content read and discarded so parsing can
                // continue past them.
                if (!super.populateBuilderWithField(reader, this, number)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return len;
        } else if (what == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeNoLoginRequest obj = (WMPFAuthorizeNoLoginRequest) args[1];
            int number = (Integer) args[2];

            switch (number) {
                case 1: {
                    // Each occurrence of field 1 is decoded separately. Because the assignment
                    // sits inside the loop, only the last one is kept.
                    LinkedList messages = reader.readMessages(number);
                    int count = messages.size();
                    for (int index = 0; index < count; index++) {
                        byte[] messageData = (byte[]) messages.get(index);
                        WMPFBaseRequest baseReq = new WMPFBaseRequest();
                        // The nested reader shares the outer unknownTagHandler, so unknown tags
                        // inside the base request are treated the same way as top-level ones.
                        InputReader messageReader = new InputReader(messageData, unknownTagHandler);
                        // read fields of the nested message until no more are recognized
                        for (boolean more = true; more; more = baseReq.populateBuilderWithField(messageReader, baseReq,
                                getNextFieldNumber(messageReader))) {}
                        obj.baseRequest = baseReq;
                    }
                    break;
                }
                case 2:
                    obj.deviceTicket = reader.readString(number);
                    break;
                case 3:
                    obj.deviceInfo = reader.readString(number);
                    break;
                case 4:
                    obj.ticket = reader.readString(number);
                    break;
                case 5:
                    obj.appId = reader.readString(number);
                    break;
                case 6:
                    obj.scope = reader.readString(number);
                    break;
                default:
                    // -1 signals a number outside 1 to 6, which makes the parse loop skip that
                    // field.
                    return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }
}
