/*
 * Carries a request with an optional baseRequest (field 1, nested message) and a required appId
 * (field 2, string), passed through Android parcels as protobuf bytes framed by an int length. op
 * computes the encoded size, writes, parses and fills one field at a time by method code. Writing
 * and parsing both insist on appId, while baseRequest is simply skipped when null.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;

import java.io.IOException;
import java.util.LinkedList;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFPushTokenRequest extends WMPFRequest {

    /**
     * Starts null, so a fresh instance cannot be encoded until appId is set; op's write step
     * throws UninitializedMessageException first.
     */
    public String appId;

    /**
     * Android uses this static field to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<WMPFPushTokenRequest> CREATOR = new Parcelable.Creator<WMPFPushTokenRequest>() {

        @Override
        public WMPFPushTokenRequest createFromParcel(Parcel source) {

            return new WMPFPushTokenRequest(source);
        }

        @Override
        public WMPFPushTokenRequest[] newArray(int size) {
            return new WMPFPushTokenRequest[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // If the encode throws IOException, this stays empty and the parcel carries length 0.
        byte[] responsesByte = new byte[0];
        try {
            responsesByte = this.toByteArray();
        } catch (IOException e) {
            // serialization failure leaves an empty payload
        }

        // The int length precedes the array, which writeByteArray prefixes with its own length as
        // well; the Parcel constructor reads both in this order.
        dest.writeInt(responsesByte.length);
        if (responsesByte.length > 0) {
            dest.writeByteArray(responsesByte);
        }
    }

    public WMPFPushTokenRequest() {
    }

    protected WMPFPushTokenRequest(Parcel src) {
        // A length of 0 or less skips parsing, so appId stays null.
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
            // Size terms are summed appId first, which is harmless because only the total matters;
            // the write order below follows field number.
            if (appId != null) {
                size += ComputeSizeUtil.computeStringSize(2, appId);
            }

            if (baseRequest != null) {
                size += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }

            return size;
        // 0: write fields
        } else if (method == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // Checked before writing so a missing appId stops the encode with no partial output; a
            // null baseRequest is allowed.
            if (appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }

            if (baseRequest != null) {
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }

            if (appId != null) {
                writer.writeString(2, appId);
            }

            return 0;
        // 2: parse from bytes
        } else if (method == 2) {
            byte[] msg = (byte[]) args[0];
            InputReader reader = new InputReader(msg, unknownTagHandler);
            // Reads until the field number is 0 or less; unhandled fields are read past via
            // getPreviousTagDataTypeAndReadContent.
            int i = getNextFieldNumber(reader);
            while(i > 0) {
                boolean flag = super.populateBuilderWithField(reader, this, i);
                if (!flag) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                i = getNextFieldNumber(reader);
            }
            // Checked only after the whole payload is consumed, so a payload without field 2 fails
            // even if field 1 parsed.
            if (appId == null) {
                throw new UninitializedMessageException("Not all required fields were included: appId");
            }
            return 0;
        // 3: populate a single field
        } else if (method == 3) {
            InputReader inputReader = (InputReader) args[0];
            WMPFPushTokenRequest builder =  (WMPFPushTokenRequest) args[1];
            int nextFieldNumber = (Integer) args[2];
            boolean success;
            switch(nextFieldNumber) {
                case 1:
                    // Every field 1 occurrence is decoded into a new WMPFBaseRequest; assignments
                    // overwrite, so the last one is kept.
                    LinkedList baseRequest_ = inputReader.readMessages(nextFieldNumber);
                    int lBaseRequest = baseRequest_.size();
                    for(int i = 0; i < lBaseRequest; i++) {
                        Object o1 = baseRequest_.get(i);
                        WMPFBaseRequest item = new WMPFBaseRequest();
                        InputReader newInput1 = new InputReader((byte[])o1, super.unknownTagHandler);
                        success = true;
                        while(success) {
                            success = item.populateBuilderWithField(newInput1, item, getNextFieldNumber(newInput1));
                        }

                        builder.baseRequest = item;
                    }

                    return 0;
                case 2:
                    // A repeated field 2 overwrites the earlier appId.
                    builder.appId = inputReader.readString(nextFieldNumber);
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
