/*
 * Carries a response with two fields, baseResponse (field 1, nested message) and msgBody (field 2,
 * string), moved through Android parcels as protobuf bytes framed by an int length. op computes
 * size, writes, parses and fills single fields by method code. Writing requires both fields
 * non-null, and the same check runs after parsing. Because msgBody starts as an empty string, only
 * an explicit null makes it fail these checks.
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

public class WMPFPushMsgResponse extends WMPFResponse {


    /**
     * An empty string is still a present value: it is sized and written as field 2 with zero data
     * bytes.
     */
    public String msgBody = "";


    public static final Parcelable.Creator<WMPFPushMsgResponse> CREATOR = new Parcelable.Creator<WMPFPushMsgResponse>() {
        @Override
        public WMPFPushMsgResponse createFromParcel(Parcel source) {

            return new WMPFPushMsgResponse(source);
        }

        @Override
        public WMPFPushMsgResponse[] newArray(int size) {
            return new WMPFPushMsgResponse[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encode failure leaves this empty, producing a length of 0 and no array.
        byte[] responsesByte = new byte[0];
        try {
            responsesByte = this.toByteArray();
        } catch (IOException e) {
            // serialization failure leaves an empty payload
        }
        dest.writeInt(responsesByte.length);
        if (responsesByte.length > 0) {
            dest.writeByteArray(responsesByte);
        }
    }

    public WMPFPushMsgResponse() {
    }

    protected WMPFPushMsgResponse(Parcel src) {
        // Reads the length written first; 0 or below skips parsing, leaving baseResponse null and
        // msgBody empty.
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
                size += ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            }

            if (msgBody != null) {
                // Tag, length prefix and UTF-8 bytes; for "hi" that is 1 + 1 + 2 = 4 bytes.
                size += ComputeSizeUtil.computeStringSize(2, msgBody);
            }

            return size;
        // 0: write fields
        } else if (method == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // Both checks run before any bytes are written, so a missing field aborts without
            // partial output.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (msgBody == null) {
                throw new UninitializedMessageException("Not all required fields were included: msgBody");
            }

            // Fields go out in ascending number, 1 then 2, matching the order of the size sum.
            if (baseResponse != null) {
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }

            if (msgBody != null) {
                writer.writeString(2, msgBody);
            }

            return 0;
        // 2: parse from bytes
        } else if (method == 2) {
            byte[] msg = (byte[]) args[0];
            InputReader reader = new InputReader(msg, unknownTagHandler);
            // Reads until the field number is 0 or below; fields populateBuilderWithField rejects
            // are consumed by getPreviousTagDataTypeAndReadContent so the reader stays on tag
            // boundaries.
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

            // On a freshly built instance msgBody is already "", so an absent field 2 passes here;
            // a missing baseResponse is what fails after parsing.
            if (msgBody == null) {
                throw new UninitializedMessageException("Not all required fields were included: msgBody");
            }
            return 0;
        // 3: populate a single field
        } else if (method == 3) {
            InputReader inputReader = (InputReader) args[0];
            WMPFPushMsgResponse builder =  (WMPFPushMsgResponse) args[1];
            int nextFieldNumber = (Integer) args[2];
            boolean success;

            switch(nextFieldNumber) {
                case 1:
                    // Each occurrence of field 1 becomes a new WMPFBaseResponse, filled until
                    // populateBuilderWithField returns false; the assignments overwrite one
                    // another, so the last occurrence is kept.
                    LinkedList baseResponse_ = inputReader.readMessages(nextFieldNumber);
                    int lBaseResponse = baseResponse_.size();
                    for(int i = 0; i < lBaseResponse; i++) {
                        Object o1 = baseResponse_.get(i);
                        WMPFBaseResponse item = new WMPFBaseResponse();
                        InputReader newInput1 = new InputReader((byte[])o1, super.unknownTagHandler);
                        success = true;
                        while(success) {
                            success = item.populateBuilderWithField(newInput1, item, getNextFieldNumber(newInput1));
                        }

                        builder.baseResponse = item;
                    }

                    return 0;
                case 2:
                    // A repeated field 2 replaces the earlier value.
                    builder.msgBody = inputReader.readString(nextFieldNumber);
                    return 0;

                default:
                    // Field numbers other than 1 and 2 return -1.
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
