/*
 * Defines a reply with three fields: a required nested WMPFBaseResponse as field 1, the
 * isAuthorize boolean as field 2 and an optional openId string as field 3. It is carried across
 * Android parcels as protobuf bytes. op dispatches on opCode for writing, sizing, parsing and
 * reading one field. Writing and parsing both throw UninitializedMessageException when
 * baseResponse is null, while sizing simply leaves field 1 out. Parcel transfer wraps toByteArray
 * and parseFrom behind a leading length int.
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

public class WMPFAuthorizeStatusResponse extends WMPFResponse {
    public static final Parcelable.Creator<WMPFAuthorizeStatusResponse> CREATOR = new Parcelable.Creator<WMPFAuthorizeStatusResponse>() {
        public final WMPFAuthorizeStatusResponse createFromParcel(Parcel parcel) {
            return new WMPFAuthorizeStatusResponse(parcel);
        }

        public final WMPFAuthorizeStatusResponse[] newArray(int size) {
            return new WMPFAuthorizeStatusResponse[size];
        }
    };
    /**
     * Field 2. It is written on every encode, including when false.
     */
    public boolean isAuthorize;
    /**
     * Field 3. It is left out of the bytes when null.
     */
    public String openId;

    // opCode: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    protected final int op(int opCode, Object... args) throws IOException {
        int totalSize = 0;
        if (opCode == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // The required check comes before any write, so a response without baseResponse throws
            // with nothing written to outputWriter.
            if (this.baseResponse != null) {
                outputWriter.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(outputWriter);
            } else {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            }
            outputWriter.writeBoolean(2, this.isAuthorize);
            String openId = this.openId;
            if (openId != null) {
                outputWriter.writeString(3, openId);
            }
            return 0;
        } else if (opCode == 1) {
            // Sizing tolerates a null baseResponse even though writing rejects it. With
            // baseResponse null, isAuthorize true and openId null, the result is only
            // computeBooleanSize(2, true).
            if (this.baseResponse != null) {
                totalSize = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            int computeBooleanSize = totalSize + ComputeSizeUtil.computeBooleanSize(2, this.isAuthorize);
            String openId = this.openId;
            if (openId != null) {
                computeBooleanSize += ComputeSizeUtil.computeStringSize(3, openId);
            }
            return computeBooleanSize;
        } else if (opCode == 2) {
            byte[] data = (byte[]) args[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            // Loops over tags until getNextFieldNumber returns 0 or less. When
            // populateBuilderWithField returns false, the tag's content is read off so the next
            // tag can be fetched.
            for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                boolean populateBuilderWithField = super.populateBuilderWithField(inputReader, this, nextFieldNumber);
                if (!populateBuilderWithField) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The required check runs only after every tag is consumed. Bytes lacking field 1
            // therefore throw even though fields 2 and 3 were already stored on this object.
            if (this.baseResponse != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: baseResponse");
        } else if (opCode == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFAuthorizeStatusResponse target = (WMPFAuthorizeStatusResponse) args[1];
            int fieldNumber = ((Integer) args[2]).intValue();
            if (fieldNumber == 1) {
                // Every occurrence of field 1 becomes a new WMPFBaseResponse assigned to target,
                // so the last one read replaces any earlier one.
                LinkedList readMessages = reader.readMessages(fieldNumber);
                int size = readMessages.size();
                for (int index = 0; index < size; index++) {
                    byte[] messageData = (byte[]) readMessages.get(index);
                    WMPFBaseResponse baseResponse = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader(messageData, this.unknownTagHandler);
                    boolean hasMoreFields = true;
                    // Keeps passing nested field numbers to the nested object for as long as
                    // populateBuilderWithField returns true.
                    while (hasMoreFields) {
                        hasMoreFields = baseResponse.populateBuilderWithField(messageReader, baseResponse, getNextFieldNumber(messageReader));
                    }
                    target.baseResponse = baseResponse;
                }
                return 0;
            } else if (fieldNumber == 2) {
                target.isAuthorize = reader.readBoolean(fieldNumber);
                return 0;
            } else if (fieldNumber != 3) {
                return -1;
            } else {
                target.openId = reader.readString(fieldNumber);
                return 0;
            }
        } else {
            return -1;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // If toByteArray throws an IOException, data stays empty and the parcel receives only a
        // zero length.
        byte[] data = new byte[0];
        try {
            data = toByteArray();
        } catch (IOException unused) {
        }
        // This length int is what the Parcel constructor reads to size its array, so it must
        // precede the bytes.
        parcel.writeInt(data.length);
        if (data.length > 0) {
            parcel.writeByteArray(data);
        }
    }

    public WMPFAuthorizeStatusResponse() {
    }

    protected WMPFAuthorizeStatusResponse(Parcel parcel) {
        // A non-positive length skips reading, leaving baseResponse null, isAuthorize false and
        // openId null.
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] data = new byte[readInt];
            parcel.readByteArray(data);
            // An IOException here is dropped, so a partly parsed object keeps the fields it got
            // before the error.
            try {
                parseFrom(data);
            } catch (IOException unused) {
            }
        }
    }
}
