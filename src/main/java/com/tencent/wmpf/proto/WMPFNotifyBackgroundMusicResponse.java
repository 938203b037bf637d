/*
 * Encodes and decodes a response with a required base response as field 1 and an integer state as
 * field 2 in protobuf wire format, and carries it through Android Parcels as a length-prefixed
 * byte array. The op method dispatches on its first argument: 0 writes, 1 sizes, 2 parses a byte
 * array into this instance, and 3 decodes one field into a target. Both writing and whole-array
 * parsing throw UninitializedMessageException when the base response is missing. Computing the
 * size does not throw.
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

public class WMPFNotifyBackgroundMusicResponse
        extends WMPFResponse
{

    @Override
    protected final int op(int id, Object... args)
            throws IOException
    {
        // 0: write fields
        if (id == 0) {
            OutputWriter msgWriter = (OutputWriter)args[0];
            // Fill in mandatory fields
            if (baseResponse != null) {
                // Field 1 is a length prefix followed by the nested body, so the base response's
                // size is computed before its fields are written in that order.
                msgWriter.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(msgWriter);
            } else {
                // Encoding stops here instead of producing bytes that the parse branch below would
                // reject for lacking field 1.
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            // Fill in optional fields
            msgWriter.writeInteger(2, state);
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseResponse!= null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }
            // State is always counted, even at 0. A state of 1 takes one tag byte plus one varint
            // byte. With a 10-byte base response, whose field costs 1 + 1 + 10 = 12, the total is
            // 14.
            memSize += ComputeSizeUtil.computeIntegerSize(2, state);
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
            // This check happens only after all tags are consumed, since field 1 can arrive
            // anywhere in the input.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        }

        // 3: read a single field into the builder
        if (id == 3) {
            InputReader msgInputReader = (InputReader)args[0];
            WMPFNotifyBackgroundMusicResponse builder = (WMPFNotifyBackgroundMusicResponse)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
                case 1: {
                    // Read repeated or optional message
                    LinkedList<byte[]> list = msgInputReader.readMessages(fieldNumber);
                    // Each occurrence of field 1 builds a new base response and overwrites the
                    // previous one, so the last occurrence wins.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        byte[] data = list.get(i);
                        WMPFBaseResponse message = new WMPFBaseResponse();

                        InputReader inputReader = new InputReader(data, unknownTagHandler);
                        boolean readingDataMessage = true;
                        // The inner loop stops when populateBuilderWithField returns false, which
                        // ends the embedded message's fields.
                        while (readingDataMessage) {
                            int tagKey = WMPFResponse.getNextFieldNumber(inputReader);
                            readingDataMessage = message.populateBuilderWithField(inputReader, message, tagKey);
                        }
                        builder.baseResponse = message;
                    }
                    return 0;
                }
                case 2: {
                    // Read optional integer
                    builder.state = msgInputReader.readInteger(fieldNumber);
                    return 0;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Reads the int length written by writeToParcel and parses that many bytes. If the length is
     * zero or less, no parsing happens. An IOException from parseFrom is swallowed, so a partly
     * parsed instance is returned.
     */
    protected WMPFNotifyBackgroundMusicResponse(Parcel in) {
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

    public WMPFNotifyBackgroundMusicResponse () {
    }

    public static final Parcelable.Creator<WMPFNotifyBackgroundMusicResponse> CREATOR = new Parcelable.Creator<WMPFNotifyBackgroundMusicResponse>() {
        @Override
        public WMPFNotifyBackgroundMusicResponse createFromParcel(Parcel in) {
            return new WMPFNotifyBackgroundMusicResponse(in);
        }

        @Override
        public WMPFNotifyBackgroundMusicResponse[] newArray(int size) {
            return new WMPFNotifyBackgroundMusicResponse[size];
        }
    };

    /**
     * Encoded as field 2. Its default of 0 is still written rather than omitted.
     */
    public int state;
}
