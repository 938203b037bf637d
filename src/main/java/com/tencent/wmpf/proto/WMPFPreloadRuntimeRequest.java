/*
 * Encodes and decodes a request with an optional base request as field 1 and an optional app id
 * string as field 2 in protobuf wire format, and moves it through Android Parcels as a
 * length-prefixed byte array. The op method dispatches on its first argument: 0 writes, 1 sizes, 2
 * parses a byte array into this instance, and 3 reads one field into a target. Neither field is
 * required, so an empty request encodes and parses without error.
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

public class WMPFPreloadRuntimeRequest
        extends WMPFRequest
{
    /**
     * Returns 0 when an operation or field is handled and -1 for unknown ids or field numbers. For
     * id 1 the result is the encoded size.
     */
    @Override
    protected final int op(int id, Object... args)
            throws IOException
    {
        // 0: write fields
        if (id == 0) {
            OutputWriter msgWriter = (OutputWriter)args[0];
            // Fill in optional fields
            if (baseRequest != null) {
                // The length prefix must precede the nested body, so the base request's size is
                // computed before its fields are written.
                msgWriter.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(msgWriter);
            }
            if (appId != null) {
                // Written only when non-null, so a null appId is absent on the wire and stays null
                // after decoding.
                msgWriter.writeString(2, appId);
            }
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseRequest != null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            if (appId != null) {
                // Sizes must match what the write branch emits. An appId of "abc" adds 1 tag byte
                // + 1 length byte + 3 = 5.
                memSize += ComputeSizeUtil.computeStringSize(2, appId);
            }
            return memSize;
        }

        // 2: parse from a byte array
        if (id == 2) {
            byte[] inputByteArray = (byte[])args[0];
            InputReader msgReader = new InputReader(inputByteArray, unknownTagHandler);
            int tagKey = WMPFRequest.getNextFieldNumber(msgReader);
            // Parsing stops once getNextFieldNumber returns zero or less. Fields absent from the
            // input keep their current values instead of being reset.
            while (tagKey > 0)  {
                if (!super.populateBuilderWithField(msgReader, this, tagKey)) {
                    msgReader.getPreviousTagDataTypeAndReadContent();
                }
                tagKey = WMPFRequest.getNextFieldNumber(msgReader);
            }
            return 0;
        }

        // 3: read a single field into the builder
        if (id == 3) {
            InputReader msgInputReader = (InputReader)args[0];
            WMPFPreloadRuntimeRequest builder = (WMPFPreloadRuntimeRequest)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
                case 1: {
                    // Read repeated or optional message
                    LinkedList<byte[]> list = msgInputReader.readMessages(fieldNumber);
                    // Each occurrence of field 1 is decoded into a fresh base request and assigned
                    // in turn, so the last occurrence wins.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        byte[] data = list.get(i);
                        WMPFBaseRequest message = new WMPFBaseRequest();

                        InputReader inputReader = new InputReader(data, unknownTagHandler);
                        boolean readingDataMessage = true;
                        while (readingDataMessage) {
                            int tagKey = WMPFRequest.getNextFieldNumber(inputReader);
                            readingDataMessage = message.populateBuilderWithField(inputReader, message, tagKey);
                        }
                        builder.baseRequest = message;
                    }
                    return 0;
                }
                case 2: {
                    // Read optional string
                    builder.appId = msgInputReader.readString(fieldNumber);
                    return 0;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * Reads the int length written by writeToParcel, then that many bytes, and parses them. A
     * length of zero or less leaves defaults. An IOException from parseFrom is swallowed.
     */
    protected WMPFPreloadRuntimeRequest(Parcel in) {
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
        // Empty unless toByteArray succeeds, so an encoding failure writes a zero length and no
        // payload.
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

    public WMPFPreloadRuntimeRequest () {
    }

    public static final Parcelable.Creator<WMPFPreloadRuntimeRequest> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeRequest>() {
        @Override
        public WMPFPreloadRuntimeRequest createFromParcel(Parcel in) {
            return new WMPFPreloadRuntimeRequest(in);
        }

        @Override
        public WMPFPreloadRuntimeRequest[] newArray(int size) {
            return new WMPFPreloadRuntimeRequest[size];
        }
    };

    /**
     * Field 2. It is null by default and written only when set.
     */
    public String appId;
}
