/*
 * Converts an activation request to and from protobuf wire bytes and Android Parcels. The request
 * holds an optional nested base request, integer fields 2, 3, 8 and 9, three required strings and
 * a repeated string list. op dispatches on opType: 1 sums the encoded size, 0 writes fields 1 to 9
 * in order, 2 parses a whole byte array, and 3 stores one already-tagged field into a given
 * instance. A Parcel carries the encoded bytes behind a leading length, and the Parcel constructor
 * rebuilds the object by parsing them. Writing and full parsing both reject a message missing
 * deviceId, signature or hostAppId.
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

public class WMPFActivateDeviceRequest extends WMPFRequest {

    public int productId;
    public int keyVersion;
    public String deviceId;
    public String signature;
    public String hostAppId;
    /**
     * Starts as an empty list rather than null, so field 7 reads can append and the size and write
     * paths can pass it straight through; full parsing clears it first.
     */
    public LinkedList<String> features = new LinkedList();
    public int signatureTimestamp;
    public int authType;

    public WMPFActivateDeviceRequest() {
    }


    /**
     * Returns 0 on success and -1 for an opType or field number it does not handle. It throws
     * UninitializedMessageException when a required string is null on write or after a full parse.
     */
    @Override
    protected final int op(int opType, Object... args) throws IOException {
        if (opType == 1) {
            // Field 1 counts only when a base request is present. Integer fields 2 and 3 always
            // count, even when zero, matching the write path that always emits them.
            int size = (super.baseRequest != null ? 0 + ComputeSizeUtil.computeMessageSize(1, super.baseRequest.computeSize()) : 0) + ComputeSizeUtil.computeIntegerSize(2, this.productId) + ComputeSizeUtil.computeIntegerSize(3, this.keyVersion);
            String deviceId = this.deviceId;
            if (deviceId != null) {
                size += ComputeSizeUtil.computeStringSize(4, deviceId);
            }
            String signature = this.signature;
            if (signature != null) {
                size += ComputeSizeUtil.computeStringSize(5, signature);
            }
            String hostAppId = this.hostAppId;
            if (hostAppId != null) {
                size += ComputeSizeUtil.computeStringSize(6, hostAppId);
            }
            // The feature list goes in as field 7 with the same element code 1 that writeList uses
            // below; integers 8 and 9 are always counted.
            return size + ComputeSizeUtil.computeListSize(7, 1, this.features) + ComputeSizeUtil.computeIntegerSize(8, this.signatureTimestamp) + ComputeSizeUtil.computeIntegerSize(9, this.authType);
        }
        if (opType == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // The required strings are checked in the order deviceId, signature, hostAppId before
            // anything is written, so a failing message writes no bytes and the exception names
            // the first missing one. For example, with deviceId set and both others null, it names
            // signature.
            if (this.deviceId == null) {
                throw new UninitializedMessageException("Not all required fields were included: deviceId");
            } else if (this.signature == null) {
                throw new UninitializedMessageException("Not all required fields were included: signature");
            } else if (this.hostAppId != null) {
                if (super.baseRequest != null) {
                    // The nested message is written as its computeSize length followed by its
                    // fields, so the two must agree.
                    outputWriter.writeMessage(1, super.baseRequest.computeSize());
                    super.baseRequest.writeFields(outputWriter);
                }
                outputWriter.writeInteger(2, this.productId);
                outputWriter.writeInteger(3, this.keyVersion);
                String deviceId = this.deviceId;
                if (deviceId != null) {
                    outputWriter.writeString(4, deviceId);
                }
                String signature = this.signature;
                if (signature != null) {
                    outputWriter.writeString(5, signature);
                }
                String hostAppId = this.hostAppId;
                if (hostAppId != null) {
                    outputWriter.writeString(6, hostAppId);
                }
                outputWriter.writeList(7, 1, this.features);
                outputWriter.writeInteger(8, this.signatureTimestamp);
                outputWriter.writeInteger(9, this.authType);
                return 0;
            } else {
                throw new UninitializedMessageException("Not all required fields were included: hostAppId");
            }
        } else if (opType != 2) {
            if (opType != 3) {
                return -1;
            }
            InputReader inputReader = (InputReader) args[0];
            WMPFActivateDeviceRequest request = (WMPFActivateDeviceRequest) args[1];
            int intValue = ((Integer) args[2]).intValue();
            // The field number in args[2] picks the member that receives the value; for example 7
            // appends one string to request.features, so repeated entries build up in wire order.
            if (intValue == 1) {
                // Every copy of field 1 is read; each is parsed into a fresh base request and
                // assigned, so the last copy wins.
                LinkedList<byte[]> readMessages = inputReader.readMessages(intValue);
                for (int index = 0; index < readMessages.size(); index++) {
                    byte[] messageBytes = readMessages.get(index);
                    WMPFBaseRequest parsedBaseRequest = new WMPFBaseRequest();
                    InputReader messageReader = new InputReader(messageBytes, unknownTagHandler);
                    boolean hasNext = true;
                    // Fills the base request until populateBuilderWithField returns false for the
                    // next field number.
                    while (hasNext) {
                        hasNext = parsedBaseRequest.populateBuilderWithField(messageReader, parsedBaseRequest, WMPFRequest.getNextFieldNumber(messageReader));
                    }
                    request.baseRequest = parsedBaseRequest;
                }
                return 0;
            } else if (intValue == 2) {
                // Integer and string fields overwrite on each occurrence, unlike field 7, which
                // appends.
                request.productId = inputReader.readInteger(intValue);
                return 0;
            } else if (intValue == 3) {
                request.keyVersion = inputReader.readInteger(intValue);
                return 0;
            } else if (intValue == 4) {
                request.deviceId = inputReader.readString(intValue);
                return 0;
            } else if (intValue == 5) {
                request.signature = inputReader.readString(intValue);
                return 0;
            } else if (intValue == 6) {
                request.hostAppId = inputReader.readString(intValue);
                return 0;
            } else if (intValue == 7) {
                request.features.add(inputReader.readString(intValue));
                return 0;
            } else if (intValue == 8) {
                request.signatureTimestamp = inputReader.readInteger(intValue);
                return 0;
            } else if (intValue != 9) {
                return -1;
            } else {
                request.authType = inputReader.readInteger(intValue);
                return 0;
            }
        } else {
            byte[] bytes = (byte[]) args[0];
            // Cleared because field 7 appends; otherwise parsing into an instance that already
            // held features would keep the old entries.
            this.features.clear();
            InputReader reader = new InputReader(bytes, unknownTagHandler);
            int nextFieldNumber = WMPFRequest.getNextFieldNumber(reader);
            // A field number of zero or less ends the loop. Fields the inherited handler does not
            // accept are skipped by reading past their content, so the next tag stays aligned.
            while (nextFieldNumber > 0) {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber)) {
                    reader.getPreviousTagDataTypeAndReadContent();
                }
                nextFieldNumber = WMPFRequest.getNextFieldNumber(reader);
            }
            // Required strings are checked only after all fields are read, with the same order and
            // messages as the write path.
            if (this.deviceId == null) {
                throw new UninitializedMessageException("Not all required fields were included: deviceId");
            } else if (this.signature == null) {
                throw new UninitializedMessageException("Not all required fields were included: signature");
            } else if (this.hostAppId != null) {
                return 0;
            } else {
                throw new UninitializedMessageException("Not all required fields were included: hostAppId");
            }
        }
    }

    public static final Parcelable.Creator<WMPFActivateDeviceRequest> CREATOR = new Parcelable.Creator<WMPFActivateDeviceRequest>() {

        @Override // android.os.Parcelable.Creator
        public WMPFActivateDeviceRequest createFromParcel(Parcel parcel) {
            return new WMPFActivateDeviceRequest(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public WMPFActivateDeviceRequest[] newArray(int size) {
            return new WMPFActivateDeviceRequest[size];
        }
    };

    /**
     * Reads the length written by writeToParcel, and a value of zero or less leaves every field
     * unset. An IOException during parsing is discarded, so the object keeps whatever fields were
     * read before it.
     */
    protected WMPFActivateDeviceRequest(Parcel in) {
        int size = in.readInt();
        if (size > 0) {
            byte[] buff = new byte[size];
            in.readByteArray(buff);
            try {
                parseFrom(buff);
            } catch (IOException e) {
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Starts empty so a failed encode writes length 0 and no array, which the Parcel
        // constructor reads as an empty message. For example, a 40-byte encoding is written as the
        // int 40 followed by those 40 bytes.
        byte[] buff = new byte[0];
        try {
            buff = toByteArray();
        } catch (IOException e) {
        }
        dest.writeInt(buff.length);
        if (buff.length > 0) {
            dest.writeByteArray(buff);
        }
    }
}
