/*
 * Encodes a request with three fields: an optional nested WMPFBaseRequest as field 1, a required
 * appId string as field 2 and a keepRunning flag as field 3. It is passed across Android parcels
 * as protobuf bytes. op dispatches on opCode. Writing and parsing throw
 * UninitializedMessageException when appId is null, sizing does not, and baseRequest may be null
 * in every path. Field 1 is rebuilt in opCode 3 by feeding its bytes into a new WMPFBaseRequest.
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

public class WMPFCloseWxaAppRequest extends WMPFRequest {
    public static final Parcelable.Creator<WMPFCloseWxaAppRequest> CREATOR = new Parcelable.Creator<WMPFCloseWxaAppRequest>() {
        public final WMPFCloseWxaAppRequest createFromParcel(Parcel parcel) {
            return new WMPFCloseWxaAppRequest(parcel);
        }

        public final WMPFCloseWxaAppRequest[] newArray(int size) {
            return new WMPFCloseWxaAppRequest[size];
        }
    };
    /**
     * Field 2. It is required for both encoding and parsing.
     */
    public String appId;
    /**
     * Field 3. It is written on every encode, including when false.
     */
    public boolean keepRunning;

    // opCode: 0 = write fields, 1 = compute size, 2 = parse bytes, 3 = read a single field
    protected final int op(int opCode, Object... args) throws IOException {
        int totalSize = 0;
        if (opCode == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // The appId check comes first, so a missing appId throws before baseRequest or any
            // other field is written.
            if (this.appId != null) {
                if (this.baseRequest != null) {
                    // The nested writeFields throws if baseRequest has no clientApplicationId, so
                    // a baseRequest that is set must itself be complete before encoding.
                    outputWriter.writeMessage(1, this.baseRequest.computeSize());
                    this.baseRequest.writeFields(outputWriter);
                }
                String appId = this.appId;
                if (appId != null) {
                    outputWriter.writeString(2, appId);
                }
                outputWriter.writeBoolean(3, this.keepRunning);
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: appId");
        } else if (opCode == 1) {
            if (this.baseRequest != null) {
                // Sizing checks nothing. With baseRequest null and appId null, the result is only
                // computeBooleanSize(3, keepRunning).
                totalSize = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            String appId = this.appId;
            if (appId != null) {
                totalSize += ComputeSizeUtil.computeStringSize(2, appId);
            }
            return totalSize + ComputeSizeUtil.computeBooleanSize(3, this.keepRunning);
        } else if (opCode == 2) {
            byte[] data = (byte[]) args[0];
            InputReader inputReader = new InputReader(data, this.unknownTagHandler);
            // Reads tags until getNextFieldNumber gives 0 or less. A false result from
            // populateBuilderWithField makes the reader consume that tag's content and continue.
            for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                boolean populateBuilderWithField = super.populateBuilderWithField(inputReader, this, nextFieldNumber);
                if (!populateBuilderWithField) {
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // The required check runs after all tags are consumed. Bytes without field 2 throw
            // even though baseRequest and keepRunning may already be set on this object.
            if (this.appId != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: appId");
        } else if (opCode == 3) {
            InputReader reader = (InputReader) args[0];
            WMPFCloseWxaAppRequest target = (WMPFCloseWxaAppRequest) args[1];
            int fieldNumber = ((Integer) args[2]).intValue();
            if (fieldNumber == 1) {
                // Each occurrence of field 1 is parsed into a new WMPFBaseRequest and assigned to
                // target, so the last one read replaces earlier ones.
                LinkedList readMessages = reader.readMessages(fieldNumber);
                int size = readMessages.size();
                for (int index = 0; index < size; index++) {
                    byte[] messageData = (byte[]) readMessages.get(index);
                    WMPFBaseRequest baseRequest = new WMPFBaseRequest();
                    InputReader messageReader = new InputReader(messageData, this.unknownTagHandler);
                    boolean hasMoreFields = true;
                    // Passes nested field numbers to the nested object until
                    // populateBuilderWithField returns false.
                    while (hasMoreFields) {
                        hasMoreFields = baseRequest.populateBuilderWithField(messageReader, baseRequest, getNextFieldNumber(messageReader));
                    }
                    target.baseRequest = baseRequest;
                }
                return 0;
            } else if (fieldNumber == 2) {
                target.appId = reader.readString(fieldNumber);
                return 0;
            } else if (fieldNumber != 3) {
                return -1;
            } else {
                target.keepRunning = reader.readBoolean(fieldNumber);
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
        // If toByteArray throws an IOException, for example, data stays empty and only a zero
        // length is written.
        byte[] data = new byte[0];
        try {
            data = toByteArray();
        } catch (IOException unused) {
        }
        parcel.writeInt(data.length);
        // An empty encoding writes no array, which the constructor matches by skipping the read
        // when the length is not positive.
        if (data.length > 0) {
            parcel.writeByteArray(data);
        }
    }

    public WMPFCloseWxaAppRequest() {
    }

    protected WMPFCloseWxaAppRequest(Parcel parcel) {
        // A non-positive length leaves appId null, baseRequest null and keepRunning false.
        int readInt = parcel.readInt();
        if (readInt > 0) {
            byte[] data = new byte[readInt];
            parcel.readByteArray(data);
            // An IOException from parseFrom is dropped, so fields parsed before the failure remain
            // set.
            try {
                parseFrom(data);
            } catch (IOException unused) {
            }
        }
    }
}
