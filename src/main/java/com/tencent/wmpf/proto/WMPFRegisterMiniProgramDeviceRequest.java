/*
 * Holds the fields of a mini-program device registration request and moves them between objects,
 * protobuf-style bytes and Android Parcels. A single op method switches on an operation code. Code
 * 0 writes the set fields to an OutputWriter, 1 sums their encoded size, 2 parses a whole byte
 * array into this instance, and 3 decodes one field by number. writeToParcel emits a length and
 * then the serialized bytes, and the Parcel constructor reads them back in that same order before
 * parsing. Fields left null are omitted from the encoding.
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

public class WMPFRegisterMiniProgramDeviceRequest extends WMPFRequest {
    /**
     * Wire field numbers are appId 2, modelId 3, sn 4 and snTicket 5; the inherited baseRequest is
     * field 1.
     */
    public String appId;
    public String modelId;
    public String sn;
    public String snTicket;

    @Override
    protected final int op(int what, Object... args) throws IOException {
        switch (what) {
            // write fields
            case 0:
                OutputWriter output = ((OutputWriter) args[0]);
                // The nested base request is written as a length-delimited message: its size goes
                // first so a reader knows where it ends, then its own fields follow.
                if (this.baseRequest != null) {
                    output.writeMessage(1, this.baseRequest.computeSize());
                    this.baseRequest.writeFields(output);
                }
                if (this.appId != null) {
                    output.writeString(2, this.appId);
                }
                if (this.modelId != null) {
                    output.writeString(3, this.modelId);
                }
                if (this.sn != null) {
                    output.writeString(4, this.sn);
                }
                if (this.snTicket != null) {
                    output.writeString(5, this.snTicket);
                }
                return 0;

            // compute serialized size
            case 1:
                // Mirrors the write case check for check, so the total matches the bytes produced;
                // for example a 3-character ASCII appId adds one tag byte, one length byte and
                // three data bytes, 5 in all.
                int __size = 0;
                if (this.baseRequest != null) {
                    __size += ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
                }
                if (this.appId != null) {
                    __size += ComputeSizeUtil.computeStringSize(2, this.appId);
                }
                if (this.modelId != null) {
                    __size += ComputeSizeUtil.computeStringSize(3, this.modelId);
                }
                if (this.sn != null) {
                    __size += ComputeSizeUtil.computeStringSize(4, this.sn);
                }
                if (this.snTicket != null) {
                    __size += ComputeSizeUtil.computeStringSize(5, this.snTicket);
                }
                return __size;

            // parse from bytes
            case 2:
                byte[] data = (byte[]) args[0];
                // Parsing fills this same instance, so fields absent from the data keep whatever
                // values they already held.
                WMPFRegisterMiniProgramDeviceRequest msg = this;
                InputReader reader = new InputReader(data, unknownTagHandler);

                // Fields are read until the next field number is not positive; when a field is not
                // taken, signalled by a false result, its content is consumed so the reader
                // advances to the following tag.
                int tag = getNextFieldNumber(reader);
                boolean r = false;
                while (tag > 0) {
                    r = msg.populateBuilderWithField(reader, msg, tag);
                    if (!r) {
                        reader.getPreviousTagDataTypeAndReadContent();
                    }
                    tag = getNextFieldNumber(reader);
                }

                return 0;

            // populate a single field
            case 3:
                reader = (InputReader) args[0];
                msg = (WMPFRegisterMiniProgramDeviceRequest) args[1];
                int fieldNumber = (int) args[2];
                switch (fieldNumber) {
                    case 1:
                        // Each length-delimited chunk for field 1 is decoded into a fresh
                        // WMPFBaseRequest; if several appear, the last one decoded is what stays
                        // in baseRequest.
                        LinkedList list = reader.readMessages(fieldNumber);
                        int count = list.size();
                        for (int i = 0; i < count; i++) {
                            byte[] baseData = (byte[]) list.get(i);
                            WMPFBaseRequest base = new WMPFBaseRequest();
                            InputReader baseReader = new InputReader(baseData, unknownTagHandler);
                            boolean more = true;
                            while (more) {
                                more = base.populateBuilderWithField(baseReader, base,
                                        getNextFieldNumber(baseReader));
                            }
                            msg.baseRequest = base;
                        }
                        return 0;
                    case 2:
                        msg.appId = (String) reader.readString(fieldNumber);
                        return 0;
                    case 3:
                        msg.modelId = (String) reader.readString(fieldNumber);
                        return 0;
                    case 4:
                        msg.sn = (String) reader.readString(fieldNumber);
                        return 0;
                    case 5:
                        msg.snTicket = (String) reader.readString(fieldNumber);
                        return 0;
                    // Field numbers outside 1 to 5 return -1, as does any operation code other
                    // than 0 to 3.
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
        // Starts empty so a failed serialization still leaves a zero-length payload; the receiver
        // then sees length 0 and builds an object with default fields.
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

    public WMPFRegisterMiniProgramDeviceRequest() {
        super();
    }

    protected WMPFRegisterMiniProgramDeviceRequest(Parcel in) {
        super();
        int size = in.readInt();
        // Only a positive length is parsed, so a zero length leaves all fields null. Parse errors
        // are swallowed, and fields set before the failure keep their values.
        if (size > 0) {
            byte[] data = new byte[size];
            in.readByteArray(data);
            try {
                this.parseFrom(data);
            } catch (IOException ignored) {
            }
        }
    }

    public static final Parcelable.Creator<WMPFRegisterMiniProgramDeviceRequest> CREATOR = new Parcelable.Creator<WMPFRegisterMiniProgramDeviceRequest>() {
        @Override
        public WMPFRegisterMiniProgramDeviceRequest createFromParcel(Parcel source) {
            return new WMPFRegisterMiniProgramDeviceRequest(source);
        }

        @Override
        public WMPFRegisterMiniProgramDeviceRequest[] newArray(int size) {
            return new WMPFRegisterMiniProgramDeviceRequest[size];
        }
    };
}
