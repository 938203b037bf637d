/*
 * Carries one request as protobuf-encoded bytes and moves it across Android parcels. The request
 * holds an optional nested base request as field 1 and a required host app id string as field 2.
 * The first argument of op picks one of four jobs: writing fields, computing the encoded size,
 * parsing a whole byte array, or reading one field by its number. writeToParcel writes the encoded
 * bytes after a length prefix. The parcel constructor reads that prefix back and parses the bytes
 * into the same fields, so both sides must keep the length-then-bytes order.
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

public class WMPFLoginByCarWeChatRequest extends WMPFRequest {
    /**
     * Android rebuilds instances through this creator. createFromParcel hands the parcel to the
     * protected constructor, which reads exactly what writeToParcel wrote.
     */
    public static final Parcelable.Creator<WMPFLoginByCarWeChatRequest> CREATOR = new Parcelable.Creator<WMPFLoginByCarWeChatRequest>() {
        public WMPFLoginByCarWeChatRequest createFromParcel(Parcel parcel) {
            return new WMPFLoginByCarWeChatRequest(parcel);
        }

        public WMPFLoginByCarWeChatRequest[] newArray(int i) {
            return new WMPFLoginByCarWeChatRequest[i];
        }
    };
    /**
     * Required field 2. Both writing (op 0) and parsing (op 2) throw UninitializedMessageException
     * when it is still null.
     */
    public String hostAppId;

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    protected final int op(int i, Object... args) throws IOException {
        int count = 0;
        if (i == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // The check runs before anything is written, so a missing id never leaves a
            // half-written message in the writer.
            if (this.hostAppId == null) {
                throw new UninitializedMessageException("Not all required fields were included: hostAppId");
            }
            if (this.baseRequest != null) {
                // The nested message goes out as field 1, with its computed size as the length
                // prefix and its own fields after it. That size must match what writeFields emits,
                // or readers will misframe the following bytes.
                outputWriter.writeMessage(1, this.baseRequest.computeSize());
                this.baseRequest.writeFields(outputWriter);
            }
            if (this.hostAppId != null) {
                outputWriter.writeString(2, this.hostAppId);
            }
            return 0;
        } else if (i == 1) {
            if (this.baseRequest != null) {
                count = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
            }
            // Example: with no base request and hostAppId "abc", the size is one tag byte, one
            // length byte and three data bytes, which is 5 under protobuf wire encoding.
            return this.hostAppId != null ? count + ComputeSizeUtil.computeStringSize(2, this.hostAppId) : count;
        } else {
            if (i == 2) {
                InputReader inputReader = new InputReader((byte[]) args[0], unknownTagHandler);
                // A field number above zero means another tag was read. The loop stops once none
                // remain.
                for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                    if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                        // When the base class does not take the field, its content is read and
                        // dropped so the reader lands on the next tag.
                        inputReader.getPreviousTagDataTypeAndReadContent();
                    }
                }
                if (this.hostAppId != null) {
                    return 0;
                }
                throw new UninitializedMessageException("Not all required fields were included: hostAppId");
            } else if (i != 3) {
                return -1;
            } else {
                InputReader reader = (InputReader) args[0];
                WMPFLoginByCarWeChatRequest request = (WMPFLoginByCarWeChatRequest) args[1];
                int intValue = ((Integer) args[2]).intValue();
                if (intValue == 1) {
                    // Every occurrence of field 1 is parsed, but each one replaces baseRequest, so
                    // the last occurrence wins.
                    LinkedList readMessages = reader.readMessages(intValue);
                    int size = readMessages.size();
                    while (count < size) {
                        WMPFBaseRequest parsed = new WMPFBaseRequest();
                        InputReader messageReader = new InputReader((byte[]) readMessages.get(count), unknownTagHandler);
                        // This loop has an empty body. It keeps feeding the nested reader into the
                        // new message until populateBuilderWithField returns false.
                        for (boolean hasMore = true; hasMore; hasMore = parsed.populateBuilderWithField(messageReader, parsed, getNextFieldNumber(messageReader))) {
                        }
                        request.baseRequest = parsed;
                        count++;
                    }
                    return 0;
                } else if (intValue != 2) {
                    return -1;
                } else {
                    request.hostAppId = reader.readString(intValue);
                    return 0;
                }
            }
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        byte[] bytes;
        try {
            bytes = toByteArray();
        } catch (IOException unused) {
            bytes = new byte[0];
        }
        // The length goes first. If toByteArray throws, a zero length is written and no byte array
        // follows.
        parcel.writeInt(bytes.length);
        if (bytes.length > 0) {
            parcel.writeByteArray(bytes);
        }
    }

    public int describeContents() {
        return 0;
    }

    public WMPFLoginByCarWeChatRequest() {
    }

    protected WMPFLoginByCarWeChatRequest(Parcel parcel) {
        int readInt = parcel.readInt();
        // A zero length skips parsing and leaves hostAppId null. An IOException during parsing is
        // swallowed, and any fields set before it stay as they are.
        if (readInt > 0) {
            byte[] bytes = new byte[readInt];
            parcel.readByteArray(bytes);
            try {
                parseFrom(bytes);
            } catch (IOException unused) {
            }
        }
    }
}
