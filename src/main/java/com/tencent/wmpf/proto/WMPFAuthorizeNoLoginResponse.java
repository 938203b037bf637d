/*
 * Represents a response whose only field is a required nested base response, field 1. It converts
 * that response to and from a protobuf-style byte encoding and an Android Parcel. writeToParcel
 * stores an int length and then the encoded bytes, and the Parcel constructor reverses that before
 * parsing. op picks its action from what: 0 writes, 1 sizes, 2 parses a byte array, and 3 assigns
 * one field. Writing and parsing both reject a missing base response.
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

public class WMPFAuthorizeNoLoginResponse extends WMPFResponse {

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An encoding failure, including the one a null baseResponse causes, is absorbed here. The
        // parcel then holds only a 0 length.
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

    public static final Parcelable.Creator<WMPFAuthorizeNoLoginResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeNoLoginResponse>() {
        @Override public WMPFAuthorizeNoLoginResponse createFromParcel(Parcel in) { return new WMPFAuthorizeNoLoginResponse(in); }
        @Override public WMPFAuthorizeNoLoginResponse[] newArray(int size) { return new WMPFAuthorizeNoLoginResponse[size]; }
    };

    public WMPFAuthorizeNoLoginResponse() {}

    protected WMPFAuthorizeNoLoginResponse(Parcel in) {
        // Only a positive count causes a byte array to be read, which mirrors the guard in
        // writeToParcel.
        int arraySize = in.readInt();
        if (arraySize > 0) {
            byte[] buf = new byte[arraySize];
            in.readByteArray(buf);

            try {
                // A parse failure is dropped silently, so the object keeps any base response read
                // before the error.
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

            // Encoding is refused when field 1 is absent, because the message would otherwise be
            // empty.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (baseResponse != null) {
                // The nested size is written as the header of field 1 before the nested fields, so
                // the reader knows how many bytes belong to it.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            return len;
        } else if (what == 1) {
            if (baseResponse != null) {
                // Example: with a nested size of 10, this adds 1 tag byte, 1 length byte and the
                // 10 body bytes, 12 in all. A null baseResponse gives 0 rather than an error.
                len += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            return len;
        } else if (what == 2) {
            byte[] data = (byte[]) args[0];
            InputReader reader = new InputReader(data, unknownTagHandler);

            for (int number = getNextFieldNumber(reader); number > 0; number = getNextFieldNumber(reader)) {
                // Any field number other than 1 is read and skipped instead of aborting the parse.
                if (!super.populateBuilderWithField(reader, this, number)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Checked after the loop, so an input without field 1 fails even when other tags were
            // present.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return len;
        } else if (what == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeNoLoginResponse obj = (WMPFAuthorizeNoLoginResponse) args[1];
            int number = (Integer) args[2];

            switch (number) {
                case 1: {
                    // If field 1 repeats, each copy is decoded into its own object, and the final
                    // assignment decides the result.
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
                default:
                    // 1 is the only field number defined here; anything else returns -1.
                    return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }
}
