/*
 * Encodes and decodes a response with a required base response message as field 1 and a boolean
 * flag as field 2 in protobuf wire format, and carries it across Android processes as a
 * Parcelable. The op method dispatches on its first argument: 0 writes the fields, 1 computes
 * their encoded size, 2 parses a whole byte array into this instance, and 3 decodes one field into
 * a given target. For Parcel transport, writeToParcel puts the encoded bytes behind an int length
 * prefix, and the Parcel constructor reads that prefix back and passes the bytes to parseFrom.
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

public class WMPFNotifyActivateDeviceResponse
        extends WMPFResponse
{

    /**
     * Returns 0 when an operation or field is handled and -1 for an unknown operation id or field
     * number. For id 1 the return value is the byte count instead, so the meaning of the result
     * depends on id.
     */
    @Override
    protected final int op(int id, Object... args)
            throws IOException
    {
        // 0: write fields
        if (id == 0) {
            OutputWriter msgWriter = (OutputWriter)args[0];
            // Fill in mandatory fields
            if (baseResponse != null) {
                // The nested message is written as a length prefix followed by its body, so its
                // size must be computed before writeFields emits the bytes.
                msgWriter.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(msgWriter);
            } else {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            // Fill in optional fields
            msgWriter.writeBoolean(2, isActive);
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseResponse!= null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            // The flag is counted even when false, matching the unconditional write. Field 2 as a
            // bool costs one tag byte and one value byte. A 10-byte base response costs 1 + 1 + 10
            // = 12, so the total is 14.
            memSize += ComputeSizeUtil.computeBooleanSize(2, isActive);
            return memSize;
        }

        // 2: parse from a byte array
        if (id == 2) {
            byte[] inputByteArray = (byte[])args[0];
            InputReader msgReader = new InputReader(inputByteArray, unknownTagHandler);
            int tagKey = WMPFResponse.getNextFieldNumber(msgReader);
            while (tagKey > 0)  {
                if (!super.populateBuilderWithField(msgReader, this, tagKey)) {
                    msgReader.getPreviousTagDataTypeAndReadContent();
                }
                tagKey = WMPFResponse.getNextFieldNumber(msgReader);
            }
            // Check that all required fields are present
            if (baseResponse == null) {
                // This check runs only after the loop has consumed every tag, because field 1 may
                // appear anywhere in the input.
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }

        // 3: read a single field into the builder
        if (id == 3) {
           InputReader msgInputReader = (InputReader)args[0];
            WMPFNotifyActivateDeviceResponse builder = (WMPFNotifyActivateDeviceResponse)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
                case 1: {
                    // Read repeated or optional message
                    LinkedList<byte[]> list = msgInputReader.readMessages(fieldNumber);
                    // Each occurrence of field 1 is decoded into a fresh base response and
                    // assigned in turn. With several occurrences the last one wins, and with none
                    // the builder keeps its prior value.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        byte[] data = list.get(i);
                        WMPFBaseResponse message = new WMPFBaseResponse();

                        InputReader inputReader = new InputReader(data, unknownTagHandler);
                        boolean readingDataMessage = true;
                        while (readingDataMessage) {
                            int tagKey = WMPFResponse.getNextFieldNumber(inputReader);
                            readingDataMessage = message.populateBuilderWithField(inputReader, message, tagKey);
                        }
                        builder.baseResponse = message;
                    }
                    return 0;
                }
                case 2: {
                    // Read optional boolean
                    builder.isActive = msgInputReader.readBoolean(fieldNumber);
                    return 0;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Mirrors writeToParcel: it reads the int length, then that many bytes, then parses them. A
     * length of zero or less leaves every field at its default. An IOException from parseFrom is
     * ignored, so fields already set before it stay as they are.
     */
    protected WMPFNotifyActivateDeviceResponse(Parcel in) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    public WMPFNotifyActivateDeviceResponse () {
    }

    public static final Parcelable.Creator<WMPFNotifyActivateDeviceResponse> CREATOR = new Parcelable.Creator<WMPFNotifyActivateDeviceResponse>() {
        @Override
        public WMPFNotifyActivateDeviceResponse createFromParcel(Parcel in) {
            return new WMPFNotifyActivateDeviceResponse(in);
        }

        @Override
        public WMPFNotifyActivateDeviceResponse[] newArray(int size) {
            return new WMPFNotifyActivateDeviceResponse[size];
        }
    };

    public boolean isActive;
}
