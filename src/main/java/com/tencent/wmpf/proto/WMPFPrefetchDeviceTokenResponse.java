/*
 * Encodes and decodes a response with a required base response as field 1 and an optional error
 * message string as field 2 in protobuf wire format, and moves it through Android Parcels as a
 * length-prefixed byte array. The op method dispatches on its first argument: 0 writes, 1 sizes, 2
 * parses a byte array into this instance, and 3 decodes one field into a target. Writing and
 * whole-array parsing both throw UninitializedMessageException when the base response is missing.
 * Computing the size does not throw.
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

public class WMPFPrefetchDeviceTokenResponse
        extends WMPFResponse
{

    /**
     * Returns 0 for a handled operation or field and -1 for an unknown id or field number. For id
     * 1 it returns the encoded byte count instead.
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
                // Field 1 is a length prefix and then the nested body, so the nested size is
                // computed before its fields are written.
                msgWriter.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(msgWriter);
            } else {
                // Encoding refuses an instance without its required base response, matching the
                // check at the end of parsing.
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            // Fill in optional fields
            if (errMsg != null) {
                // A null errMsg omits field 2 entirely, so a decoder leaves its own errMsg null
                // rather than empty.
                msgWriter.writeString(2, errMsg);
            }
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseResponse!= null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            if (errMsg != null) {
                // A string costs a tag byte, a length, and its bytes. For example, "abc" takes 1 +
                // 1 + 3 = 5 bytes.
                memSize += ComputeSizeUtil.computeStringSize(2, errMsg);
            }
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
                // This check runs after the loop because field 1 can appear anywhere among the
                // tags.
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }

        // 3: read a single field into the builder
        if (id == 3) {
            InputReader msgInputReader = (InputReader)args[0];
            WMPFPrefetchDeviceTokenResponse builder = (WMPFPrefetchDeviceTokenResponse)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
                case 1: {
                    // Read repeated or optional message
                    LinkedList<byte[]> list = msgInputReader.readMessages(fieldNumber);
                    // Each occurrence of field 1 builds a new base response and replaces the
                    // previous one, so the last occurrence wins.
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
                    // Read optional string
                    builder.errMsg = msgInputReader.readString(fieldNumber);
                    // Any field number other than 1 and 2 falls past the switch to return -1.
                    return 0;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Reads back the int length from writeToParcel, then that many bytes, and parses them. A
     * length of zero or less skips parsing. An IOException from parseFrom is ignored, so earlier
     * fields stay set.
     */
    protected WMPFPrefetchDeviceTokenResponse(Parcel in) {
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
        // Stays empty if toByteArray throws an IOException, in which case only a zero length
        // reaches the Parcel.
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

    public WMPFPrefetchDeviceTokenResponse () {
    }

    public static final Parcelable.Creator<WMPFPrefetchDeviceTokenResponse> CREATOR = new Parcelable.Creator<WMPFPrefetchDeviceTokenResponse>() {
        @Override
        public WMPFPrefetchDeviceTokenResponse createFromParcel(Parcel in) {
            return new WMPFPrefetchDeviceTokenResponse(in);
        }

        @Override
        public WMPFPrefetchDeviceTokenResponse[] newArray(int size) {
            return new WMPFPrefetchDeviceTokenResponse[size];
        }
    };

    /**
     * Field 2. It is null unless it was set or present in the parsed input.
     */
    public String errMsg;
}
