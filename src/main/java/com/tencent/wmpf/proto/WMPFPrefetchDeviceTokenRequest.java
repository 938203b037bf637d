/*
 * Encodes and decodes a request whose only field is an optional base request, field 1, in protobuf
 * wire format, and carries it through Android Parcels as a length-prefixed byte array. The op
 * method dispatches on its first argument: 0 writes, 1 sizes, 2 parses a byte array into this
 * instance, and 3 reads one field into a target. No field is required, so an empty request is
 * valid.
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

public class WMPFPrefetchDeviceTokenRequest
        extends WMPFRequest
{
    @Override
    protected final int op(int id, Object... args)
            throws IOException
    {
        // 0: write fields
        if (id == 0) {
            OutputWriter msgWriter = (OutputWriter)args[0];
            // Fill in optional fields
            if (baseRequest != null) {
                // The nested message needs its length before its body, so computeSize runs first
                // and writeFields follows. With a null baseRequest nothing at all is written.
                msgWriter.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(msgWriter);
            }
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseRequest != null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            // With no base request the size is 0. A 10-byte base request gives 1 tag byte + 1
            // length byte + 10 = 12.
            return memSize;
        }

        // 2: parse from a byte array
        if (id == 2) {
            byte[] inputByteArray = (byte[])args[0];
            InputReader msgReader = new InputReader(inputByteArray, unknownTagHandler);
            int tagKey = WMPFRequest.getNextFieldNumber(msgReader);
            // Reading continues until getNextFieldNumber returns zero or less. Tags the base class
            // does not handle have their content read and dropped so that parsing can go on.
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
            WMPFPrefetchDeviceTokenRequest builder = (WMPFPrefetchDeviceTokenRequest)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
                // Field 1 is the only field handled. Each occurrence is decoded into a new base
                // request and replaces the last one.
                case 1: {
                    // Read repeated or optional message
                    LinkedList<byte[]> list = msgInputReader.readMessages(fieldNumber);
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
            }
            // Any other field number returns -1 and leaves the builder unchanged.
            return -1;
        }

        return -1;
    }

    /**
     * Reads the length prefix, then that many bytes. A zero length, as written when the encoding
     * is empty, skips parsing. An IOException from parseFrom is ignored.
     */
    protected WMPFPrefetchDeviceTokenRequest(Parcel in) {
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
        // Empty by default, so a failed toByteArray results in a length of 0 and no byte array in
        // the Parcel.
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

    public WMPFPrefetchDeviceTokenRequest () {
    }

    /**
     * Android uses this static creator to rebuild instances from a Parcel. newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<WMPFPrefetchDeviceTokenRequest> CREATOR = new Parcelable.Creator<WMPFPrefetchDeviceTokenRequest>() {
        @Override
        public WMPFPrefetchDeviceTokenRequest createFromParcel(Parcel in) {
            return new WMPFPrefetchDeviceTokenRequest(in);
        }

        @Override
        public WMPFPrefetchDeviceTokenRequest[] newArray(int size) {
            return new WMPFPrefetchDeviceTokenRequest[size];
        }
    };
}
