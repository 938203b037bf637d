/*
 * Defines a request whose only field, number 1, is an optional nested WMPFBaseRequest, and carries
 * it across Android parcels as protobuf bytes. op dispatches on opCode. Writing and sizing both
 * skip field 1 when baseRequest is null. Parsing walks the tags and passes each field number to
 * the inherited populateBuilderWithField, and opCode 3 rebuilds the nested message from its bytes.
 * writeToParcel and the Parcel constructor wrap toByteArray and parseFrom, storing a length int
 * before the bytes, so both sides depend on that one layout.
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

public class WMPFAuthorizeStatusRequest extends WMPFRequest {
    /**
     * Android uses this to rebuild instances from a parcel. It delegates to the protected Parcel
     * constructor, so the parcel must hold the length-prefixed layout that writeToParcel produces.
     */
    public static final Parcelable.Creator<WMPFAuthorizeStatusRequest> CREATOR = new Parcelable.Creator<WMPFAuthorizeStatusRequest>() {
        public final WMPFAuthorizeStatusRequest createFromParcel(Parcel parcel) {
            return new WMPFAuthorizeStatusRequest(parcel);
        }

        public final WMPFAuthorizeStatusRequest[] newArray(int size) {
            return new WMPFAuthorizeStatusRequest[size];
        }
    };

    // opCode: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    protected final int op(int opCode, Object... args) throws IOException {
        int totalSize = 0;
        if (opCode == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // baseRequest is optional here. With it null nothing is written and the message
            // encodes to zero bytes, which matches op 1 returning 0 in the same case.
            if (this.baseRequest != null) {
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            return 0;
        } else if (opCode == 1) {
            if (this.baseRequest != null) {
                totalSize = ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            return totalSize;
        } else if (opCode == 2) {
            byte[] data = (byte[]) args[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            // Reads tags until getNextFieldNumber gives 0 or less. A false result from
            // populateBuilderWithField makes the reader consume that tag's content, so an
            // unrecognised field is stepped over instead of stopping the loop.
            for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                boolean populateBuilderWithField = super.populateBuilderWithField(inputReader, this, nextFieldNumber);
                if (!populateBuilderWithField) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        } else if (opCode == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeStatusRequest target = (WMPFAuthorizeStatusRequest) args[1];
            int fieldNumber = ((Integer) args[2]).intValue();
            // Field 1 is the only number this class knows; -1 reports any other number as not
            // handled.
            if (fieldNumber != 1) {
                return -1;
            }
            // Each occurrence of field 1 is parsed into a fresh WMPFBaseRequest and assigned to
            // target. If the bytes hold the field twice, the last one read is the one kept.
            LinkedList readMessages = reader.readMessages(fieldNumber);
            int size = readMessages.size();
            for (int index = 0; index < size; index++) {
                byte[] messageData = (byte[]) readMessages.get(index);
                WMPFBaseRequest baseRequest = new WMPFBaseRequest();
                InputReader messageReader = new InputReader(messageData, this.unknownTagHandler);
                boolean hasMoreFields = true;
                // Feeds the nested bytes' field numbers to the nested object until
                // populateBuilderWithField returns false.
                while (hasMoreFields) {
                    hasMoreFields = baseRequest.populateBuilderWithField(messageReader, baseRequest, getNextFieldNumber(messageReader));
                }
                target.baseRequest = baseRequest;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Starts empty, so if toByteArray throws an IOException only a zero length is written and
        // the receiving side builds a default instance.
        byte[] data = new byte[0];
        try {
            data = toByteArray();
        } catch (IOException unused) {
        }
        // The length goes first. The Parcel constructor reads it to size its buffer, and it skips
        // the array entirely when the length is zero.
        parcel.writeInt(data.length);
        if (data.length > 0) {
            parcel.writeByteArray(data);
        }
    }

    public WMPFAuthorizeStatusRequest() {
    }

    protected WMPFAuthorizeStatusRequest(Parcel parcel) {
        // A length of 0 or less reads nothing more and leaves every field at its default.
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] data = new byte[readInt];
            parcel.readByteArray(data);
            // An IOException from parseFrom is dropped, leaving whatever fields were set before
            // the failure.
            try {
                parseFrom(data);
            } catch (IOException unused) {
            }
        }
    }
}
