/*
 * Carries a request whose only field, baseRequest (field 1), travels through Android parcels as
 * protobuf bytes, framed as an int length followed by the byte array. No field is required here: a
 * null baseRequest computes to size 0, writes nothing and parses without error, unlike the
 * response types that reject a missing base field. op holds the size, write, parse and
 * single-field steps behind its method code.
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

public class WMPFPushMsgRequest extends WMPFRequest {



    /**
     * Android reads this static field to rebuild instances from a parcel; arrays are plain
     * allocations.
     */
    public static final Parcelable.Creator<WMPFPushMsgRequest> CREATOR = new Parcelable.Creator<WMPFPushMsgRequest>() {
        @Override
        public WMPFPushMsgRequest createFromParcel(Parcel source) {

            return new WMPFPushMsgRequest(source);
        }

        @Override
        public WMPFPushMsgRequest[] newArray(int size) {
            return new WMPFPushMsgRequest[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An encode failure leaves this empty, so the parcel gets length 0 and the reader skips
        // parsing.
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

    public WMPFPushMsgRequest() {
    }

    protected WMPFPushMsgRequest(Parcel src) {
        // Reads in writeToParcel's order: the int length, then an array of exactly that size;
        // Parcel.readByteArray fails if the stored array has another length.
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
            if (baseRequest != null) {
                size += ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            }

            return size;
        // 0: write fields
        } else if (method == 0) {
            OutputWriter writer = (OutputWriter) args[0];
            // With a null baseRequest nothing is written, matching the 0 from the size step.
            if (baseRequest != null) {
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }

            return 0;
        // 2: parse from bytes
        } else if (method == 2) {
            byte[] msg = (byte[]) args[0];
            InputReader reader = new InputReader(msg, unknownTagHandler);
            // Loops until getNextFieldNumber gives 0 or less; a field populateBuilderWithField
            // does not take is read and dropped so the reader stays on tag boundaries.
            int i = getNextFieldNumber(reader);
            while(i > 0) {
                boolean flag = super.populateBuilderWithField(reader, this, i);
                if (!flag) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                i = getNextFieldNumber(reader);
            }
            // There is no presence check, so an empty payload yields a request whose baseRequest
            // stays null.
            return 0;
        // 3: populate a single field
        } else if (method == 3) {
            InputReader inputReader = (InputReader) args[0];
            WMPFPushMsgRequest builder =  (WMPFPushMsgRequest) args[1];
            int nextFieldNumber = (Integer) args[2];
            boolean success;
            switch(nextFieldNumber) {
                case 1:
                    // All field 1 occurrences are decoded one by one into new WMPFBaseRequest
                    // objects; each assignment replaces the last, so the final occurrence wins.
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

                default:
                    // Unknown field numbers return -1 without touching builder.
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
