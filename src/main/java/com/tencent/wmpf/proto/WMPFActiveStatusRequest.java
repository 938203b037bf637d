/*
 * Encodes a request whose only content is an optional nested base request in field 1, both as
 * protobuf wire bytes and as a length-prefixed byte array in an Android Parcel. op dispatches on
 * opType: 1 computes the size, 0 writes, 2 parses a full byte array, and 3 stores a single field
 * into a given instance. No path checks for required fields.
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

public class WMPFActiveStatusRequest extends WMPFRequest {

    @Override
    protected final int op(int opType, Object... args) throws IOException {
        if (opType == 1) {
            // An absent base request gives size 0, and the write path below then emits nothing.
            int size = 0;
            if (super.baseRequest != null) {
                size = 0 + ComputeSizeUtil.computeMessageSize(1, super.baseRequest.computeSize());
            }
            return size;
        } else if (opType == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            if (super.baseRequest != null) {
                outputWriter.writeMessage(1, super.baseRequest.computeSize());
                super.baseRequest.writeFields(outputWriter);
            }
            return 0;
        } else if (opType != 2) {
            if (opType != 3) {
                return -1;
            }
            InputReader inputReader = (InputReader) args[0];
            WMPFActiveStatusRequest request = (WMPFActiveStatusRequest) args[1];
            // Field 1 is the only known field; any other number returns -1 before reading.
            if (((Integer) args[2]).intValue() != 1) {
                return -1;
            }
            int intValue = ((Integer) args[2]).intValue();
            LinkedList<byte[]> readMessages = inputReader.readMessages(intValue);
            // Each copy of field 1 replaces request.baseRequest, so the last one parsed is kept.
            for (int index = 0; index < readMessages.size(); index++) {
                byte[] messageBytes = readMessages.get(index);
                WMPFBaseRequest parsedBaseRequest = new WMPFBaseRequest();
                InputReader messageReader = new InputReader(messageBytes, unknownTagHandler);
                boolean hasNext = true;
                // Stops at the first field number for which populateBuilderWithField returns
                // false.
                while (hasNext) {
                    hasNext = parsedBaseRequest.populateBuilderWithField(messageReader, parsedBaseRequest, WMPFRequest.getNextFieldNumber(messageReader));
                }
                request.baseRequest = parsedBaseRequest;
            }
            return 0;
        } else {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            // No required-field check follows the loop, so an empty array parses to an instance
            // with no base request.
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(reader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        }
    }

    public WMPFActiveStatusRequest() {
    }

    public static final Parcelable.Creator<WMPFActiveStatusRequest> CREATOR = new Parcelable.Creator<WMPFActiveStatusRequest>() {

        @Override // android.os.Parcelable.Creator
        public WMPFActiveStatusRequest createFromParcel(Parcel parcel) {
            return new WMPFActiveStatusRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WMPFActiveStatusRequest[] newArray(int size) {
            return new WMPFActiveStatusRequest[size];
        }
    };

    /**
     * A length of zero, as written for an empty encoding, skips parsing; an IOException during
     * parsing is dropped.
     */
    protected WMPFActiveStatusRequest(Parcel in) {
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
        // When toByteArray fails or yields no bytes, only the length 0 is written and the array is
        // skipped.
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
