/*
 * Carries an activation result: a required nested base response as field 1 and an optional
 * invokeToken string as field 2. It encodes them as protobuf wire bytes and passes them through
 * Android Parcels as length-prefixed bytes. op dispatches on opType: 1 computes the encoded size,
 * 0 writes, 2 parses a full byte array, and 3 stores one field into a given instance. Writing and
 * full parsing throw UninitializedMessageException when baseResponse is null.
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

public class WMPFActivateDeviceResponse extends WMPFResponse {

    public String invokeToken;

    @Override
    protected final int op(int opType, Object... args) throws IOException {
        if (opType == 1) {
            int size = super.baseResponse != null ? 0 + ComputeSizeUtil.computeMessageSize(1, super.baseResponse.computeSize()) : 0;
            String invokeToken = this.invokeToken;
            // invokeToken adds to the size only when non-null; for example, with no base response
            // and a null token the size is 0.
            return invokeToken != null ? size + ComputeSizeUtil.computeStringSize(2, invokeToken) : size;
        } else if (opType == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // Fails before writing any bytes when the base response is absent.
            if (super.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (super.baseResponse != null) {
                outputWriter.writeMessage(1, super.baseResponse.computeSize());
                super.baseResponse.writeFields(outputWriter);
            }
            String invokeToken = this.invokeToken;
            if (invokeToken != null) {
                outputWriter.writeString(2, invokeToken);
            }
            return 0;
        } else if (opType != 2) {
            if (opType != 3) {
                return -1;
            }
            InputReader inputReader = (InputReader) args[0];
            WMPFActivateDeviceResponse response = (WMPFActivateDeviceResponse) args[1];
            int intValue = ((Integer) args[2]).intValue();
            // Field 1 may appear more than once; each copy is parsed into a new base response and
            // assigned in turn, so the last copy is kept.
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
                response.invokeToken = inputReader.readString(intValue);
                return 0;
            }
        } else {
            InputReader reader = new InputReader((byte[]) args[0], unknownTagHandler);
            // Reads field numbers until one is zero or less. A field the inherited handler rejects
            // is skipped, so the reader stays aligned with the next tag.
            for (int nextFieldNumber = WMPFResponse.getNextFieldNumber(reader); nextFieldNumber > 0; nextFieldNumber = WMPFResponse.getNextFieldNumber(reader)) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Checked after the whole array is consumed, so a message lacking field 1 fails even
            // if invokeToken was read.
            if (super.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
    }

    public static final Parcelable.Creator<WMPFActivateDeviceResponse> CREATOR = new Parcelable.Creator<WMPFActivateDeviceResponse>() {

        @Override // android.os.Parcelable.Creator
        public WMPFActivateDeviceResponse createFromParcel(Parcel parcel) {
            return new WMPFActivateDeviceResponse(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WMPFActivateDeviceResponse[] newArray(int size) {
            return new WMPFActivateDeviceResponse[size];
        }
    };

    public WMPFActivateDeviceResponse() {
    }

    /**
     * A length of zero or less skips parsing. An IOException during parsing is discarded, and the
     * object keeps the fields set so far.
     */
    protected WMPFActivateDeviceResponse(Parcel in) {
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
        // If toByteArray throws, this empty array stays in place, so the parcel gets only the
        // length 0.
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
