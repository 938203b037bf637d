/*
 * Carries a response with baseResponse (field 1, nested message), pushToken (field 2, string) and
 * expireTimestamp (field 3, int), moved through Android parcels as protobuf bytes framed by an int
 * length. op sizes, writes, parses and fills single fields by method code. Only baseResponse is
 * required; a null pushToken is just left out, and expireTimestamp is always encoded.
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

public class WMPFPushTokenResponse extends WMPFResponse {


    /**
     * Defaults to empty, so it is encoded as field 2 unless set to null.
     */
    public String pushToken = "";

    /**
     * Primitive with no null state: 0 unless set, and always present on the wire.
     */
    public int expireTimestamp;


    public static final Parcelable.Creator<WMPFPushTokenResponse> CREATOR = new Parcelable.Creator<WMPFPushTokenResponse>() {
        @Override
        public WMPFPushTokenResponse createFromParcel(Parcel source) {

            return new WMPFPushTokenResponse(source);
        }

        @Override
        public WMPFPushTokenResponse[] newArray(int size) {
            return new WMPFPushTokenResponse[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An encode IOException leaves this empty so the parcel gets length 0.
        byte[] responsesByte = new byte[0];
        try {
            responsesByte = this.toByteArray();
        } catch (IOException e) {
            // serialization failure leaves an empty payload
        }
        // Length first, then the array; the Parcel constructor mirrors this order.
        dest.writeInt(responsesByte.length);
        if (responsesByte.length > 0) {
            dest.writeByteArray(responsesByte);
        }
    }

    public WMPFPushTokenResponse() {
    }

    protected WMPFPushTokenResponse(Parcel src) {
        // 0 or below skips parsing, leaving baseResponse null, pushToken empty and expireTimestamp
        // 0.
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

            if (pushToken != null) {
                size += ComputeSizeUtil.computeStringSize(2, pushToken);
            }

            // Added with no condition, so a timestamp of 0 still costs its tag plus value bytes.
            size += ComputeSizeUtil.computeIntegerSize(3, this.expireTimestamp);
            return size;
        // 0: write fields
        } else if (method == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // Only baseResponse is enforced; pushToken and expireTimestamp never block the write.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }

            if (baseResponse != null) {
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }

            if (pushToken != null) {
                writer.writeString(2, pushToken);
            }

            // Written last, matching field order 1, 2, 3.
            writer.writeInteger(3, this.expireTimestamp);
            return 0;
        // 2: parse from bytes
        } else if (method == 2) {
            byte[] msg = (byte[]) args[0];
            InputReader reader = new InputReader(msg, unknownTagHandler);
            // Loops until the field number is 0 or below; fields populateBuilderWithField does not
            // take are consumed by getPreviousTagDataTypeAndReadContent.
            int i = getNextFieldNumber(reader);
            while(i > 0) {
                boolean flag = super.populateBuilderWithField(reader, this, i);
                if (!flag) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                i = getNextFieldNumber(reader);
            }
            // Runs after all fields are read; an absent field 2 or 3 simply leaves the constructor
            // defaults.
            if (baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            return 0;
        // 3: populate a single field
        } else if (method == 3) {
            InputReader inputReader = (InputReader) args[0];
            WMPFPushTokenResponse builder =  (WMPFPushTokenResponse) args[1];
            int nextFieldNumber = (Integer) args[2];
            boolean success;
            switch(nextFieldNumber) {
                case 1:
                    // Each occurrence of field 1 is decoded into a new WMPFBaseResponse;
                    // assignments overwrite, so the last one wins.
                    LinkedList baseResponse_ = inputReader.readMessages(nextFieldNumber);
                    int lBaseResponse = baseResponse_.size();
                    for(int i = 0; i < lBaseResponse; i++) {
                        Object o1 = baseResponse_.get(i);
                        WMPFBaseResponse item = new WMPFBaseResponse();
                        InputReader newInput1 = new InputReader((byte[])o1, super.unknownTagHandler);
                        success = true;
                        while(success) {
                            // Fills the nested object until populateBuilderWithField returns
                            // false.
                            success = item.populateBuilderWithField(newInput1, item, getNextFieldNumber(newInput1));
                        }

                        builder.baseResponse = item;
                    }

                    return 0;
                case 2:
                    builder.pushToken = inputReader.readString(nextFieldNumber);
                    return 0;
                case 3:
                    // Read as an int field; a repeated field 3 replaces the earlier value.
                    builder.expireTimestamp = inputReader.readInteger(nextFieldNumber);
                    return 0;
                default:
                    // Any other field number returns -1.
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
