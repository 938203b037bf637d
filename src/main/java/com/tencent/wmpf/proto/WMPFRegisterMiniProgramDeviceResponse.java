/*
 * Holds the reply to a mini-program device registration: a required nested base response, a
 * numeric code and an optional error message. It converts these to and from protobuf-style bytes
 * and Android Parcels. Its op method switches on an operation code: 0 writes fields, 1 computes
 * their encoded size, 2 parses a byte array into this instance, and 3 decodes one field by number.
 * writeToParcel and the Parcel constructor frame the serialized bytes with a leading length, so
 * both must keep that order.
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

public class WMPFRegisterMiniProgramDeviceResponse extends WMPFResponse {
    public int code;
    public String errMsg;

    @Override
    protected final int op(int what, Object... args) throws IOException {
        switch (what) {
            // write fields
            case 0:
                OutputWriter output = ((OutputWriter) args[0]);
                // baseResponse is required, so writing without it throws before any byte is
                // emitted, whereas the size case below just leaves it out.
                if (this.baseResponse == null) {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }
                output.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(output);
                // code is a plain int with no null state, so it is always written, even when 0; a
                // zero value costs two bytes, one for the tag and one for the varint.
                output.writeInteger(2, this.code);
                if (this.errMsg != null) {
                    output.writeString(3, this.errMsg);
                }
                return 0;

            // compute serialized size
            case 1:
                int __size = 0;
                if (this.baseResponse != null) {
                    __size += ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
                }
                __size += ComputeSizeUtil.computeIntegerSize(2, this.code);
                if (this.errMsg != null) {
                    __size += ComputeSizeUtil.computeStringSize(3, this.errMsg);
                }
                return __size;

            // parse from bytes
            case 2:
                byte[] data = (byte[]) args[0];
                WMPFRegisterMiniProgramDeviceResponse msg = this;
                InputReader reader = new InputReader(data, unknownTagHandler);

                int tag = getNextFieldNumber(reader);
                boolean r = false;
                while (tag > 0) {
                    r = msg.populateBuilderWithField(reader, msg, tag);
                    if (!r) {
                        reader.getPreviousTagDataTypeAndReadContent();
                    }
                    tag = getNextFieldNumber(reader);
                }
                // The required-field check runs only after every tag is consumed, so a payload
                // lacking field 1 fails here even if the other fields were read; since parsing
                // fills this instance, those fields stay set.
                if (msg.baseResponse == null) {
                    throw new UninitializedMessageException("Not all required fields were included: baseResponse");
                }

                return 0;

            // populate a single field
            case 3:
                reader = (InputReader) args[0];
                msg = (WMPFRegisterMiniProgramDeviceResponse) args[1];
                int fieldNumber = (int) args[2];
                switch (fieldNumber) {
                    case 1:
                        // Each embedded message for field 1 becomes a new WMPFBaseResponse; when
                        // it occurs more than once, the last one decoded is kept.
                        LinkedList list = reader.readMessages(fieldNumber);
                        int count = list.size();
                        for (int i = 0; i < count; i++) {
                            byte[] baseData = (byte[]) list.get(i);
                            WMPFBaseResponse base = new WMPFBaseResponse();
                            InputReader baseReader = new InputReader(baseData, unknownTagHandler);
                            boolean more = true;
                            while (more) {
                                more = base.populateBuilderWithField(baseReader, base,
                                        getNextFieldNumber(baseReader));
                            }
                            msg.baseResponse = base;
                        }
                        return 0;
                    case 2:
                        msg.code = (int) reader.readInteger(fieldNumber);
                        return 0;
                    case 3:
                        msg.errMsg = (String) reader.readString(fieldNumber);
                        return 0;
                    default:
                        return -1;
                }
        }

        return -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An IOException during serialization leaves this empty array, so the parcel carries
        // length 0 and the receiving side gets a response without a base response.
        byte[] data = new byte[0];
        try {
            data = this.toByteArray();
        } catch (IOException ignored) {
        }
        dest.writeInt(data.length);
        if (data.length > 0) {
            dest.writeByteArray(data);
        }
    }

    public WMPFRegisterMiniProgramDeviceResponse() {
        super();
    }

    protected WMPFRegisterMiniProgramDeviceResponse(Parcel in) {
        super();
        int size = in.readInt();
        // A zero length skips parsing entirely, so the missing-base-response check never runs for
        // such a parcel.
        if (size > 0) {
            byte[] data = new byte[size];
            in.readByteArray(data);
            try {
                this.parseFrom(data);
            } catch (IOException ignored) {
            }
        }
    }

    public static final Parcelable.Creator<WMPFRegisterMiniProgramDeviceResponse> CREATOR = new Parcelable.Creator<WMPFRegisterMiniProgramDeviceResponse>() {
        @Override
        public WMPFRegisterMiniProgramDeviceResponse createFromParcel(Parcel source) {
            return new WMPFRegisterMiniProgramDeviceResponse(source);
        }

        @Override
        public WMPFRegisterMiniProgramDeviceResponse[] newArray(int size) {
            return new WMPFRegisterMiniProgramDeviceResponse[size];
        }
    };
}
