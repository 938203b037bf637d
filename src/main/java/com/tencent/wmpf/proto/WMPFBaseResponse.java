/*
 * Holds the status part of a response as protobuf fields 1, 2, 3 and 6: an error code, message and
 * type plus a request timestamp. Numbers 4 and 5 are not handled by this class. No field is
 * required, so neither writing nor parsing throws for missing data. op dispatches on opCode.
 * Parcel transfer stores the encoded bytes behind a length int, the same layout the Parcel
 * constructor reads back.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseResponse extends BaseProtoBuf implements Parcelable {
    public static final Parcelable.Creator<WMPFBaseResponse> CREATOR = new Parcelable.Creator<WMPFBaseResponse>() {
        public final WMPFBaseResponse createFromParcel(Parcel parcel) {
            return new WMPFBaseResponse(parcel);
        }

        public final WMPFBaseResponse[] newArray(int size) {
            return new WMPFBaseResponse[size];
        }
    };
    /**
     * Field 1. It is always written, and is 0 when unset.
     */
    public int errCode;
    public String errMsg;
    /**
     * Field 3. It is always written, and is 0 when unset.
     */
    public int errType;
    /**
     * Field 6. It starts at -1 and is written on every encode.
     */
    public long reqTimestamp = -1;

    // opCode: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    protected final int op(int opCode, Object... args) throws IOException {
        if (opCode == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // errCode, errType and reqTimestamp are always written; only errMsg is skipped when
            // null.
            outputWriter.writeInteger(1, this.errCode);
            String errMsg = this.errMsg;
            if (errMsg != null) {
                outputWriter.writeString(2, errMsg);
            }
            outputWriter.writeInteger(3, this.errType);
            // The number jumps from 3 to 6, and op 3 reads field 6 into reqTimestamp. Renumbering
            // on one side only would leave the value unread.
            outputWriter.writeLong(6, this.reqTimestamp);
            return 0;
        } else if (opCode == 1) {
            int computeIntegerSize = 0 + ComputeSizeUtil.computeIntegerSize(1, this.errCode);
            String errMsg = this.errMsg;
            if (errMsg != null) {
                computeIntegerSize += ComputeSizeUtil.computeStringSize(2, errMsg);
            }
            // With errMsg null, the size covers only the three always-present fields:
            // computeIntegerSize for 1 and 3 plus computeLongSize for 6.
            return computeIntegerSize + ComputeSizeUtil.computeIntegerSize(3, this.errType) + ComputeSizeUtil.computeLongSize(6, this.reqTimestamp);
        } else if (opCode == 2) {
            byte[] data = (byte[]) args[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            // Parsing ends without any required-field check. Empty bytes therefore give a response
            // with errCode 0, errType 0, errMsg null and reqTimestamp -1.
            for (int nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader)) {
                boolean populateBuilderWithField = super.populateBuilderWithField(inputReader, this, nextFieldNumber);
                if (!populateBuilderWithField) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            return 0;
        } else if (opCode == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFBaseResponse target = (WMPFBaseResponse) args[1];
            int fieldNumber = ((Integer) args[2]).intValue();
            if (fieldNumber == 1) {
                target.errCode = reader.readInteger(fieldNumber);
                return 0;
            } else if (fieldNumber == 2) {
                target.errMsg = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber == 3) {
                target.errType = reader.readInteger(fieldNumber);
                return 0;
            } else if (fieldNumber != 6) {
                return -1;
            } else {
                target.reqTimestamp = reader.readLong(fieldNumber);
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
        // If toByteArray throws an IOException, data stays empty and only a zero length reaches
        // the parcel.
        byte[] data = new byte[0];
        try {
            data = toByteArray();
        } catch (IOException unused) {
        }
        parcel.writeInt(data.length);
        if (data.length > 0) {
            parcel.writeByteArray(data);
        }
    }

    public WMPFBaseResponse() {
    }

    protected WMPFBaseResponse(Parcel parcel) {
        // A non-positive length reads no array, so every field keeps its default.
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] data = new byte[readInt];
            parcel.readByteArray(data);
            // An IOException from parseFrom is dropped, leaving whatever fields were parsed before
            // it.
            try {
                parseFrom(data);
            } catch (IOException unused) {
            }
        }
    }
}
