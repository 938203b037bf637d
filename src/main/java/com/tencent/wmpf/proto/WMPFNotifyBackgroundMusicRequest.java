/*
 * Encodes and decodes a request with an optional base request as field 1 and a boolean notify flag
 * as field 2 in protobuf wire format, and passes it through Android Parcels as a length-prefixed
 * byte array. The op method dispatches on its first argument: 0 writes, 1 sizes, 2 parses a byte
 * array into this instance, and 3 reads one field into a target. No field is required, so neither
 * writing nor parsing throws when the base request is absent.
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

public class WMPFNotifyBackgroundMusicRequest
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
                // When baseRequest is null, field 1 is omitted entirely, so a decoder sees no
                // field 1 and leaves its own base request untouched.
                msgWriter.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(msgWriter);
            }
            // The flag is written unconditionally, so false is encoded explicitly. It costs two
            // bytes: one tag byte and one value byte.
            msgWriter.writeBoolean(2, notify);
            return 0;
        }

        // 1: compute serialized size
        if (id == 1) {
            int memSize = 0;
            if (baseRequest != null) {
                memSize += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }
            // This must mirror the write branch field by field. With no base request, the total is
            // just the flag's 2 bytes.
            memSize += ComputeSizeUtil.computeBooleanSize(2, notify);
            return memSize;
        }

        // 2: parse from a byte array
        if (id == 2) {
            byte[] inputByteArray = (byte[])args[0];
            InputReader msgReader = new InputReader(inputByteArray, unknownTagHandler);
            int tagKey = WMPFRequest.getNextFieldNumber(msgReader);
            // Fields missing from the input are not reset here; they keep whatever value the
            // instance already held. The loop ends once getNextFieldNumber returns zero or less.
            while (tagKey > 0)  {
                if (!super.populateBuilderWithField(msgReader, this, tagKey)) {
                    // When the base class does not handle a tag, its content is read and dropped
                    // so that the reader stays aligned on the next tag.
                    msgReader.getPreviousTagDataTypeAndReadContent();
                }
                tagKey = WMPFRequest.getNextFieldNumber(msgReader);
            }
            return 0;
        }

        // 3: read a single field into the builder
        if (id == 3) {
            InputReader msgInputReader = (InputReader)args[0];
            WMPFNotifyBackgroundMusicRequest builder = (WMPFNotifyBackgroundMusicRequest)args[1];
            int fieldNumber = (Integer)args[2];

            switch (fieldNumber) {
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
                case 2: {
                    // Read optional boolean
                    builder.notify = msgInputReader.readBoolean(fieldNumber);
                    return 0;
                }
            }
            // An unknown field number returns -1 without touching the builder.
            return -1;
        }

        return -1;
    }

    /**
     * Reverses writeToParcel: it reads an int length, then that many bytes, which it hands to
     * parseFrom. A zero length leaves a default instance.
     */
    protected WMPFNotifyBackgroundMusicRequest(Parcel in) {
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
        // If toByteArray throws an IOException, this stays empty, so only a zero length is written
        // and the reader skips parsing.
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

    public WMPFNotifyBackgroundMusicRequest () {
    }

    public static final Parcelable.Creator<WMPFNotifyBackgroundMusicRequest> CREATOR = new Parcelable.Creator<WMPFNotifyBackgroundMusicRequest>() {
        @Override
        public WMPFNotifyBackgroundMusicRequest createFromParcel(Parcel in) {
            return new WMPFNotifyBackgroundMusicRequest(in);
        }

        @Override
        public WMPFNotifyBackgroundMusicRequest[] newArray(int size) {
            return new WMPFNotifyBackgroundMusicRequest[size];
        }
    };

    public boolean notify;
}
