/*
 * Encodes a protobuf-style message with a required nested base response (field 1) and an optional
 * invokeToken string (field 2). op carries the write, size, parse and single-field modes, and
 * parsing feeds each tag through populateBuilderWithField into mode 3. For Parcel transport the
 * encoded bytes are sent as a length followed by the bytes and parsed again on the receiving side.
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

public class WMPFActivateDeviceByIoTResponse extends WMPFResponse {
    public String invokeToken;

    // opt: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    @Override
    protected final int op(int opt, final Object... args) throws IOException {
        if (opt == 0) {
            final OutputWriter outputWriter = (OutputWriter) args[0];
            // The required field here is the nested baseResponse, so writing without it throws
            // UninitializedMessageException.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (baseResponse != null) {
                // Tag 1 carries the base response as a length-delimited message: its size first,
                // then its fields.
                outputWriter.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(outputWriter);
            }
            if (invokeToken != null) {
                outputWriter.writeString(2, invokeToken);
            }
            return 0;
        }
        if (opt == 1) {
            // Sums the same fields mode 0 writes, giving 0 when neither is set.
            int size = 0;
            if (baseResponse != null) {
                size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            if (invokeToken != null) {
                size += ComputeSizeUtil.computeStringSize(2, invokeToken);
            }
            return size;
        }
        if (opt == 2) {
            final byte[] data = (byte[]) args[0];
            final InputReader inputReader = new InputReader(data, unknownTagHandler);
            // Loops until getNextFieldNumber gives 0 or less. Fields that populateBuilderWithField
            // does not handle go to getPreviousTagDataTypeAndReadContent, so reading can go on.
            for (int fieldNumber = WMPFResponse.getNextFieldNumber(inputReader); fieldNumber > 0; fieldNumber = WMPFResponse.getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, fieldNumber)) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Bytes lacking field 1 fail here, after the rest has been read.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }
        if (opt == 3) {
            final InputReader inputReader2 = (InputReader) args[0];
            final WMPFActivateDeviceByIoTResponse respObj2 = (WMPFActivateDeviceByIoTResponse) args[1];
            final int number2 = (Integer) args[2];
            switch (number2) {
                case 1: {
                    // Every occurrence of field 1 yields a new WMPFBaseResponse that replaces the
                    // previous one, so the last is kept.
                    final LinkedList<byte[]> messageBytesList = inputReader2.readMessages(number2);
                    for (int n = 0, size2 = messageBytesList.size(); n < size2; ++n) {
                        final byte[] nested = messageBytesList.get(n);
                        final WMPFBaseResponse nestedBaseResp = new WMPFBaseResponse();
                        final InputReader baseInputReader = new InputReader(nested, unknownTagHandler);
                        for (boolean hasMore = true; hasMore; hasMore = nestedBaseResp.populateBuilderWithField(baseInputReader, nestedBaseResp, WMPFResponse.getNextFieldNumber(baseInputReader))) {}
                        respObj2.baseResponse = nestedBaseResp;
                    }
                    break;
                }
                case 2: {
                    respObj2.invokeToken = inputReader2.readString(number2);
                    break;
                }
                default: {
                    // An unhandled field number gives -1; handled cases return 0.
                    return -1;
                }
            }
            return 0;
        }
        return -1;
    }

    public WMPFActivateDeviceByIoTResponse() {
    }

    protected WMPFActivateDeviceByIoTResponse(final Parcel in) {
        // Reads the length written by writeToParcel; only a positive length leads to reading bytes
        // and parsing.
        final int buffLen = in.readInt();
        if (buffLen > 0) {
            final byte[] buff = new byte[buffLen];
            in.readByteArray(buff);
            // An IOException from parseFrom is ignored, so a failed parse still yields an object,
            // possibly without baseResponse.
            try {
                this.parseFrom(buff);
            } catch (IOException ex) {
            }
        }
    }

    public static final Parcelable.Creator<WMPFActivateDeviceByIoTResponse> CREATOR = new Parcelable.Creator<WMPFActivateDeviceByIoTResponse>() {
        @Override
        public WMPFActivateDeviceByIoTResponse createFromParcel(final Parcel in) {
            return new WMPFActivateDeviceByIoTResponse(in);
        }

        @Override
        public WMPFActivateDeviceByIoTResponse[] newArray(final int size) {
            return new WMPFActivateDeviceByIoTResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Starts empty, so an IOException from toByteArray results in length 0 and no byte array,
        // which the Parcel constructor treats as nothing to parse.
        byte[] buff = new byte[0];
        try {
            buff = this.toByteArray();
        } catch (IOException ex) {
        }
        dest.writeInt(buff.length);
        if (buff.length > 0) {
            dest.writeByteArray(buff);
        }
    }
}
