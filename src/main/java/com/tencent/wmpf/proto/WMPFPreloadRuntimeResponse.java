/*
 * Holds a response whose single field, baseResponse (field 1), is carried across Android parcels
 * as protobuf-encoded bytes. writeToParcel encodes through toByteArray and writes a length
 * followed by the bytes. The Parcel constructor reads them back in that order and hands them to
 * parseFrom. op holds the per-field encoding, chosen by a method code, and treats baseResponse as
 * required on both write and parse.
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

public class WMPFPreloadRuntimeResponse extends WMPFResponse {

    public static final Parcelable.Creator<WMPFPreloadRuntimeResponse> CREATOR = new Parcelable.Creator<WMPFPreloadRuntimeResponse>() {
        @Override
        public WMPFPreloadRuntimeResponse createFromParcel(Parcel source) {

            return new WMPFPreloadRuntimeResponse(source);
        }

        @Override
        public WMPFPreloadRuntimeResponse[] newArray(int size) {
            return new WMPFPreloadRuntimeResponse[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starting from an empty array means a failed encode still produces a readable parcel: a
        // length of 0 and no bytes, which the reader treats as nothing to parse.
        byte[] responsesByte = new byte[0];
        try {
            responsesByte = this.toByteArray();
        } catch (IOException e) {
            // serialization failure leaves an empty payload
        }
        // The int length goes first, and writeByteArray adds its own length prefix too, so the
        // reader must take the int, allocate exactly that many bytes, then read the array.
        dest.writeInt(responsesByte.length);
        if (responsesByte.length > 0) {
            dest.writeByteArray(responsesByte);
        }
    }

    public WMPFPreloadRuntimeResponse() {
    }

    protected WMPFPreloadRuntimeResponse(Parcel src) {
        // A length of 0 or below skips parsing, leaving baseResponse null.
        int responseLen = src.readInt();
        if (responseLen > 0) {
            byte[] responseByte = new byte[responseLen];
            src.readByteArray(responseByte);
            try {
                this.parseFrom(responseByte);
            } catch (IOException e) {
                // malformed payload leaves the fields unset
            }
        }
    }


    @Override
    protected final int op(int method, Object... args) throws IOException {
        // 1: compute size
        if (method == 1) {
            int size = 0;
            if (baseResponse != null) {
                // Counts the field tag plus the nested message's length prefix and body; with a
                // null baseResponse the total is 0.
                size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }

            return size;
        // 0: write fields
        } else if (method == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // Checked before anything is written, so a missing baseResponse stops the encode
            // without emitting partial output.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            if (baseResponse != null) {
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            return 0;
        // 2: parse from bytes
        } else if (method == 2) {
            byte[] msg = (byte[]) args[0];
            InputReader reader = new InputReader(msg, unknownTagHandler);
            // Reads field numbers until one is 0 or below; when populateBuilderWithField returns
            // false, getPreviousTagDataTypeAndReadContent consumes that field's content so the
            // next read starts at the following tag.
            int i = getNextFieldNumber(reader);
            while(i > 0) {
                boolean flag = super.populateBuilderWithField(reader, this, i);
                if (!flag) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                i = getNextFieldNumber(reader);
            }
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        // 3: populate a single field
        } else if (method == 3) {
            InputReader inputReader = (InputReader) args[0];
            WMPFPreloadRuntimeResponse builder = (WMPFPreloadRuntimeResponse) args[1];

            int nextFieldNumber = (Integer) args[2];
            boolean success;
            switch (nextFieldNumber) {
                case 1:
                    // Every occurrence of field 1 is collected; each is decoded into a fresh
                    // WMPFBaseResponse and assigned in turn, so with two occurrences baseResponse
                    // ends up holding the second.
                    LinkedList BaseResponselist = inputReader.readMessages(nextFieldNumber);
                    int lBaseResponse = BaseResponselist.size();
                    for (int i = 0; i < lBaseResponse; i++) {
                        Object o1 = BaseResponselist.get(i);
                        WMPFBaseResponse item = new WMPFBaseResponse();
                        InputReader newInput1 = new InputReader((byte[]) o1, super.unknownTagHandler);
                        success = true;
                        while (success) {
                            success = item.populateBuilderWithField(newInput1, item, getNextFieldNumber(newInput1));
                        }
                        builder.baseResponse = item;
                    }
                    return 0;
                default:
                    // Any other field number returns -1 and leaves builder untouched.
                    return -1;
            }

        }
        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
