/*
 * Holds client details as protobuf fields 1 to 6: version, application id, two tokens, package
 * name and an invoke timestamp. clientApplicationId is the only required field. The class extends
 * BaseProtoBuf directly and implements Parcelable itself, and the shown request classes build it
 * as their nested field 1. op dispatches on opCode. Writing and parsing reject a missing
 * clientApplicationId with UninitializedMessageException, while sizing counts whatever is set
 * without checking. Parcel transfer writes the encoded bytes after a length int.
 */
package com.tencent.wmpf.proto;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mm.protobuf.BaseProtoBuf;

import java.io.IOException;

import net.jarlehansen.protobuf.ComputeSizeUtil;
import net.jarlehansen.protobuf.UninitializedMessageException;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public class WMPFBaseRequest extends BaseProtoBuf implements Parcelable {
    public static final Parcelable.Creator<WMPFBaseRequest> CREATOR = new Parcelable.Creator<WMPFBaseRequest>() {
        public final WMPFBaseRequest createFromParcel(Parcel parcel) {
            return new WMPFBaseRequest(parcel);
        }

        public final WMPFBaseRequest[] newArray(int size) {
            return new WMPFBaseRequest[size];
        }
    };
    /**
     * Field 2. It is required, and both encoding and parsing check it.
     */
    public String clientApplicationId;
    /**
     * Field 4. It is skipped on encode when null.
     */
    public String clientInvokeToken;
    /**
     * Field 5. It is skipped on encode when null.
     */
    public String clientPkgName;
    /**
     * Field 3. It is skipped on encode when null.
     */
    public String clientPkgToken;
    /**
     * Field 1. It is always written, and is 0 when never set.
     */
    public int clientVersion;
    /**
     * Field 6. It starts at -1 and is written on every encode, so a request that never sets it
     * carries -1.
     */
    public long invokeTimestamp = -1;

    // opCode: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    protected final int op(int opCode, Object... args) throws IOException {
        if (opCode == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // Writing is all-or-nothing on the required field: a null clientApplicationId throws
            // before any field reaches outputWriter.
            if (this.clientApplicationId != null) {
                // clientVersion is written unconditionally, even when it is 0.
                outputWriter.writeInteger(1, this.clientVersion);
                String clientApplicationId = this.clientApplicationId;
                if (clientApplicationId != null) {
                    outputWriter.writeString(2, clientApplicationId);
                }
                String clientPkgToken = this.clientPkgToken;
                if (clientPkgToken != null) {
                    outputWriter.writeString(3, clientPkgToken);
                }
                String clientInvokeToken = this.clientInvokeToken;
                if (clientInvokeToken != null) {
                    outputWriter.writeString(4, clientInvokeToken);
                }
                String clientPkgName = this.clientPkgName;
                if (clientPkgName != null) {
                    outputWriter.writeString(5, clientPkgName);
                }
                outputWriter.writeLong(6, this.invokeTimestamp);
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");
        } else if (opCode == 1) {
            // Sums each field's encoded size in the same order and under the same null checks as
            // writing, but never throws. For example, with only clientVersion set and the other
            // strings null, the result is computeIntegerSize(1, clientVersion) plus
            // computeLongSize(6, -1).
            int computeIntegerSize = 0 + ComputeSizeUtil.computeIntegerSize(1, this.clientVersion);
            String clientApplicationId = this.clientApplicationId;
            if (clientApplicationId != null) {
                computeIntegerSize += ComputeSizeUtil.computeStringSize(2, clientApplicationId);
            }
            String clientPkgToken = this.clientPkgToken;
            if (clientPkgToken != null) {
                computeIntegerSize += ComputeSizeUtil.computeStringSize(3, clientPkgToken);
            }
            String clientInvokeToken = this.clientInvokeToken;
            if (clientInvokeToken != null) {
                computeIntegerSize += ComputeSizeUtil.computeStringSize(4, clientInvokeToken);
            }
            String clientPkgName = this.clientPkgName;
            if (clientPkgName != null) {
                computeIntegerSize += ComputeSizeUtil.computeStringSize(5, clientPkgName);
            }
            return computeIntegerSize + ComputeSizeUtil.computeLongSize(6, this.invokeTimestamp);
        } else if (opCode == 2) {
            byte[] data = (byte[]) args[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            // Reads tags until getNextFieldNumber returns 0 or less. Any field that
            // populateBuilderWithField does not take has its content consumed so the reader moves
            // on.
            for (int nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = BaseProtoBuf.getNextFieldNumber(inputReader)) {
                boolean populateBuilderWithField = super.populateBuilderWithField(inputReader, this, nextFieldNumber);
                if (!populateBuilderWithField) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // This check sees the state after every tag has been applied, so bytes without field 2
            // throw even though other fields were already stored.
            if (this.clientApplicationId != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: clientApplicationId");
        } else if (opCode == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFBaseRequest target = (WMPFBaseRequest) args[1];
            int fieldNumber = ((Integer) args[2]).intValue();
            // Each number maps to one field, read with the reader method matching that field's
            // type: readInteger for 1, readString for 2 to 5 and readLong for 6.
            if (fieldNumber == 1) {
                target.clientVersion = reader.readInteger(fieldNumber);
                return 0;
            } else if (fieldNumber == 2) {
                target.clientApplicationId = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber == 3) {
                target.clientPkgToken = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber == 4) {
                target.clientInvokeToken = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber == 5) {
                target.clientPkgName = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber != 6) {
                return -1;
            } else {
                target.invokeTimestamp = reader.readLong(fieldNumber);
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
        // If toByteArray throws an IOException, data stays empty and only a zero length is
        // written.
        byte[] data = new byte[0];
        try {
            data = toByteArray();
        } catch (IOException unused) {
        }
        parcel.writeInt(data.length);
        // An empty encoding writes no array, matching the constructor, which skips reading when
        // the length is not positive.
        if (data.length > 0) {
            parcel.writeByteArray(data);
        }
    }

    public WMPFBaseRequest() {
    }

    protected WMPFBaseRequest(Parcel parcel) {
        // A non-positive length leaves all fields at their defaults, including invokeTimestamp at
        // -1.
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] data = new byte[readInt];
            parcel.readByteArray(data);
            // An IOException from parseFrom is dropped, keeping whatever fields were read before
            // it.
            try {
                parseFrom(data);
            } catch (IOException unused) {
            }
        }
    }
}
