/*
 * Carries an activity flag as field 2 alongside a required nested base response in field 1. It
 * converts between protobuf wire bytes and length-prefixed Android Parcel data. op dispatches on
 * opType: 1 computes the encoded size, 0 writes, 2 parses a full byte array, and 3 stores one
 * field into a given instance. Writing and full parsing throw UninitializedMessageException when
 * baseResponse is null.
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

public class WMPFActiveStatusResponse extends WMPFResponse {

    public boolean isActive;

    @Override
    protected final int op(int opType, Object... args) throws IOException {
        if (opType == 1) {
            int size = super.baseResponse != null ? 0 + ComputeSizeUtil.computeMessageSize(1, super.baseResponse.computeSize()) : 0;
            // isActive is always counted, even when false, matching the write path that always
            // emits field 2.
            return size + ComputeSizeUtil.computeBooleanSize(2, this.isActive);
        } else if (opType == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // Fails before writing anything if the base response is missing.
            if (super.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (super.baseResponse != null) {
                outputWriter.writeMessage(1, super.baseResponse.computeSize());
                super.baseResponse.writeFields(outputWriter);
            }
            // Written unconditionally, so a false flag still appears on the wire.
            outputWriter.writeBoolean(2, this.isActive);
            return 0;
        } else if (opType != 2) {
            if (opType != 3) {
                return -1;
            }
            InputReader inputReader = (InputReader) args[0];
            WMPFActiveStatusResponse response = (WMPFActiveStatusResponse) args[1];
            int intValue = ((Integer) args[2]).intValue();
            // Every copy of field 1 is parsed into a new base response and assigned, so the last
            // copy wins.
            if (intValue == 1) {
                LinkedList<byte[]> readMessages = inputReader.readMessages(intValue);
                for (int index = 0; index < readMessages.size(); index++) {
                    byte[] messageBytes = readMessages.get(index);
                    WMPFBaseResponse parsedBaseResponse = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader(messageBytes, unknownTagHandler);
                    boolean hasNext = true;
                    while (hasNext) {
                        // Stops at the first field number for which populateBuilderWithField
                        // returns false.
                        hasNext = parsedBaseResponse.populateBuilderWithField(messageReader, parsedBaseResponse, WMPFResponse.getNextFieldNumber(messageReader));
                    }
                    response.baseResponse = parsedBaseResponse;
                }
                return 0;
            } else if (intValue != 2) {
                return -1;
            } else {
                // Field 2 sets isActive directly; a second occurrence overwrites the first.
                response.isActive = inputReader.readBoolean(intValue);
                return 0;
            }
        } else {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            // Loops until a field number of zero or less. Rejected fields are read past so the
            // next tag can be found.
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(reader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // A message without field 1 fails here even when isActive was read; for example, bytes
            // holding only field 2 throw.
            if (super.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
    }

    public static final Parcelable.Creator<WMPFActiveStatusResponse> CREATOR = new Parcelable.Creator<WMPFActiveStatusResponse>() {

        @Override // android.os.Parcelable.Creator
        public WMPFActiveStatusResponse createFromParcel(Parcel parcel) {
            return new WMPFActiveStatusResponse(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WMPFActiveStatusResponse[] newArray(int size) {
            return new WMPFActiveStatusResponse[size];
        }
    };

    public WMPFActiveStatusResponse() {
    }

    /**
     * A length of zero or less leaves isActive false and baseResponse unset. An IOException during
     * parsing is discarded.
     */
    protected WMPFActiveStatusResponse(Parcel in) {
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
        // Stays empty if toByteArray throws, giving a parcel that holds only the int 0.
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
