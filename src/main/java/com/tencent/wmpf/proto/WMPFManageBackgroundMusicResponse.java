/*
 * Carries a response as protobuf bytes across Android parcels. It holds a required nested base
 * response (field 1), an optional song name (field 2), two integers (fields 3 and 4) and a pause
 * flag (field 5). The first argument of op selects writing, size computation, whole-array parsing
 * or reading one field by number. writeToParcel stores a length prefix and then the encoded bytes,
 * and the parcel constructor reads them back in the same order.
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

public class WMPFManageBackgroundMusicResponse extends WMPFResponse {
    /**
     * createFromParcel delegates to the protected constructor, which undoes writeToParcel.
     */
    public static final Parcelable.Creator<WMPFManageBackgroundMusicResponse> CREATOR = new Parcelable.Creator<WMPFManageBackgroundMusicResponse>() {
        public WMPFManageBackgroundMusicResponse createFromParcel(Parcel parcel) {
            return new WMPFManageBackgroundMusicResponse(parcel);
        }

        public WMPFManageBackgroundMusicResponse[] newArray(int i) {
            return new WMPFManageBackgroundMusicResponse[i];
        }
    };
    /**
     * Field 3, an integer that is always written and stays 0 when absent from parsed input.
     */
    public int currentPos;
    public boolean pause;
    /**
     * Field 2, optional. It is written only when non-null and stays null when missing.
     */
    public String songName;
    /**
     * Field 4, an integer that is always written and stays 0 when absent.
     */
    public int totalDuration;

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    protected final int op(int i, Object... args) throws IOException {
        int count = 0;
        if (i == 0) {
            OutputWriter outputWriter = (OutputWriter) args[0];
            // baseResponse is required, and a null value throws before anything is written.
            if (this.baseResponse == null) {
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            } else if (this.baseResponse == null) {
                return 0;
            } else {
                // The nested message is framed as field 1 by its computed size, then its fields
                // follow, ahead of fields 2 to 5.
                outputWriter.writeMessage(1, this.baseResponse.computeSize());
                this.baseResponse.writeFields(outputWriter);
                if (this.songName != null) {
                    outputWriter.writeString(2, this.songName);
                }
                // The integers and the flag are written unconditionally, so they appear even when
                // 0 or false.
                outputWriter.writeInteger(3, this.currentPos);
                outputWriter.writeInteger(4, this.totalDuration);
                outputWriter.writeBoolean(5, this.pause);
                return 0;
            }
        } else if (i == 1) {
            if (this.baseResponse != null) {
                count = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
            }
            if (this.songName != null) {
                count += ComputeSizeUtil.computeStringSize(2, this.songName);
            }
            // Example: with songName null, both integers 0 and pause false, the fields after field
            // 1 add 2 bytes each under protobuf wire encoding (one tag byte and one value byte),
            // which is 6 bytes on top of the base response.
            return count + ComputeSizeUtil.computeIntegerSize(3, this.currentPos) + ComputeSizeUtil.computeIntegerSize(4, this.totalDuration) + ComputeSizeUtil.computeBooleanSize(5, this.pause);
        } else if (i == 2) {
            InputReader inputReader = new InputReader((byte[]) args[0], unknownTagHandler);
            for (int nextFieldNumber = getNextFieldNumber(inputReader); nextFieldNumber > 0; nextFieldNumber = getNextFieldNumber(inputReader)) {
                if (!super.populateBuilderWithField(inputReader, this, nextFieldNumber)) {
                    // Content of a field the base class does not accept is read and dropped, so
                    // the reader reaches the next tag.
                    inputReader.getPreviousTagDataTypeAndReadContent();
                }
            }
            // Parsing fails with UninitializedMessageException unless field 1 was seen.
            if (this.baseResponse != null) {
                return 0;
            }
            throw new UninitializedMessageException("Not all required fields were included: baseResponse");
        } else if (i != 3) {
            return -1;
        } else {
            InputReader reader = (InputReader) args[0];
            WMPFManageBackgroundMusicResponse response = (WMPFManageBackgroundMusicResponse) args[1];
            int intValue = ((Integer) args[2]).intValue();
            if (intValue == 1) {
                // All occurrences of field 1 are parsed, but only the last one remains in
                // baseResponse.
                LinkedList readMessages = reader.readMessages(intValue);
                int size = readMessages.size();
                while (count < size) {
                    WMPFBaseResponse parsed = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader((byte[]) readMessages.get(count), unknownTagHandler);
                    // The empty-bodied loop keeps filling the nested message until
                    // populateBuilderWithField returns false.
                    for (boolean hasMore = true; hasMore; hasMore = parsed.populateBuilderWithField(messageReader, parsed, getNextFieldNumber(messageReader))) {
                    }
                    response.baseResponse = parsed;
                    count++;
                }
                return 0;
            } else if (intValue == 2) {
                response.songName = reader.readString(intValue);
                return 0;
            } else if (intValue == 3) {
                response.currentPos = reader.readInteger(intValue);
                return 0;
            } else if (intValue == 4) {
                response.totalDuration = reader.readInteger(intValue);
                return 0;
            } else if (intValue != 5) {
                return -1;
            } else {
                response.pause = reader.readBoolean(intValue);
                return 0;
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
        // The length goes first. An encode failure writes zero and no array.
        parcel.writeInt(bytes.length);
        if (bytes.length > 0) {
            parcel.writeByteArray(bytes);
        }
    }

    public int describeContents() {
        return 0;
    }

    public WMPFManageBackgroundMusicResponse() {
    }

    protected WMPFManageBackgroundMusicResponse(Parcel parcel) {
        int readInt = parcel.readInt();
        // A non-positive length skips parsing. A swallowed IOException keeps whatever fields were
        // filled before it.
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
