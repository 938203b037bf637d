/*
 * Encodes a request holding only an optional nested base request in field 1. It converts to and
 * from protobuf wire bytes and an Android Parcel that carries those bytes behind a length. op
 * dispatches on opType: 1 returns the encoded size, 0 writes, 2 parses a full byte array, and 3
 * stores one field into a given instance. No path checks for required fields.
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

public class WMPFAuthorizeByWxFacePayRequest extends WMPFRequest {

    @Override
    protected final int op(int opType, Object... args) throws IOException {
        if (opType == 1) {
            // Without a base request the size is 0; with one, it is the field 1 tag and length
            // prefix plus the nested size.
            int size = 0;
            if (super.baseRequest != null) {
                size = 0 + ComputeSizeUtil.computeMessageSize(1, super.baseRequest.computeSize());
            }
            return size;
        } else if (opType == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            if (super.baseRequest != null) {
                // Writes the nested length first, then its fields, so the nested computeSize must
                // match what writeFields emits.
                outputWriter.writeMessage(1, super.baseRequest.computeSize());
                super.baseRequest.writeFields(outputWriter);
            }
            return 0;
        } else if (opType != 2) {
            if (opType != 3) {
                return -1;
            }
            InputReader inputReader = (InputReader) args[0];
            WMPFAuthorizeByWxFacePayRequest request = (WMPFAuthorizeByWxFacePayRequest) args[1];
            // Any field number other than 1 returns -1 and reads nothing.
            if (((Integer) args[2]).intValue() != 1) {
                return -1;
            }
            int intValue = ((Integer) args[2]).intValue();
            LinkedList<byte[]> readMessages = inputReader.readMessages(intValue);
            // Every copy of field 1 is parsed afresh and assigned, so the last copy is kept.
            for (int index = 0; index < readMessages.size(); index++) {
                byte[] messageBytes = readMessages.get(index);
                WMPFBaseRequest parsedBaseRequest = new WMPFBaseRequest();
                InputReader messageReader = new InputReader(messageBytes, unknownTagHandler);
                boolean hasNext = true;
                while (hasNext) {
                    // Stops at the first field number for which populateBuilderWithField returns
                    // false.
                    hasNext = parsedBaseRequest.populateBuilderWithField(messageReader, parsedBaseRequest, WMPFRequest.getNextFieldNumber(messageReader));
                }
                request.baseRequest = parsedBaseRequest;
            }
            return 0;
        } else {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            // A field number of zero or less ends parsing. Fields that are not accepted are
            // skipped by reading their content.
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(reader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        }
    }

    public WMPFAuthorizeByWxFacePayRequest() {
    }

    public static final Parcelable.Creator<WMPFAuthorizeByWxFacePayRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeByWxFacePayRequest>() {

        @Override // android.os.Parcelable.Creator
        public WMPFAuthorizeByWxFacePayRequest createFromParcel(Parcel parcel) {
            return new WMPFAuthorizeByWxFacePayRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WMPFAuthorizeByWxFacePayRequest[] newArray(int size) {
            return new WMPFAuthorizeByWxFacePayRequest[size];
        }
    };

    /**
     * A length of 0, as written for an empty encoding, skips parsing and leaves baseRequest unset;
     * an IOException during parsing is dropped.
     */
    protected WMPFAuthorizeByWxFacePayRequest(Parcel in) {
        int size = in.readInt();
        if (size > 0) {
            byte[] buff = new byte[size];
            in.readByteArray(buff);
            try {
                parseFrom(buff);
            } catch (IOException e) {
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // If toByteArray throws, this empty array makes the parcel hold only the length 0.
        byte[] buff = new byte[0];
        try {
            buff = toByteArray();
        } catch (IOException e) {
        }
        dest.writeInt(buff.length);
        if (buff.length > 0) {
            dest.writeByteArray(buff);
        }
    }
}
