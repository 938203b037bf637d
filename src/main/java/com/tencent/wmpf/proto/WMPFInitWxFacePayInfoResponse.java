/*
 * Encodes, sizes and decodes a response message whose only field, number 1, is a nested
 * WMPFBaseResponse that must be present. It also carries that message across Android Parcels. The
 * op dispatcher does the wire work: writing and decoding both enforce baseResponse, and the
 * single-field branch rebuilds the nested message from raw bytes. The Parcel constructor and
 * writeToParcel exchange the bytes from parseFrom and toByteArray behind an int length prefix, so
 * both sides depend on that same layout.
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

public class WMPFInitWxFacePayInfoResponse extends WMPFResponse
{

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    @Override
    protected final int op(int i, Object... args)
        throws IOException
    {
        int size = 0;
        if (i == 0)
        {
            OutputWriter writer = (OutputWriter)args[0];
            // baseResponse is required, so writing fails before any byte is emitted when it is
            // null.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            if (baseResponse != null)
            {
                // Once the check above has passed, this branch is taken. The nested length comes
                // from computeSize and is written with the field 1 tag ahead of the nested fields,
                // so a reader can tell where they end.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            return 0;
        }
        if (i == 1)
        {
            if (baseResponse != null)
                size = 0 + ComputeSizeUtil.computeMessageSize(1, baseResponse.computeSize());
            return size;
        }
        if (i == 2)
        {
            InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
            int nextFieldNumber = WMPFResponse.getNextFieldNumber(reader);
            while (nextFieldNumber > 0)
            {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber))
                    reader.getPreviousTagDataTypeAndReadContent();
                nextFieldNumber = WMPFResponse.getNextFieldNumber(reader);
            }
            // This check runs only after every tag has been read, so input lacking field 1 fails
            // after the rest has been decoded.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            return 0;
        }
        if (i != 3)
            return -1;
        InputReader inputReader = (InputReader)args[0];
        WMPFInitWxFacePayInfoResponse response = (WMPFInitWxFacePayInfoResponse)args[1];
        int fieldNumber = ((Integer)args[2]).intValue();
        switch (fieldNumber)
        {
        default:
            return -1;

        case 1:
            {
                // Each occurrence of field 1 is parsed and assigned in turn. If the field appears
                // twice, the second message is the one kept.
                LinkedList messages = inputReader.readMessages(fieldNumber);
                int count = messages.size();
                for (int index = 0; index < count; index++)
                {
                    byte[] bytes = (byte[])messages.get(index);
                    WMPFBaseResponse parsedResponse = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader(bytes, unknownTagHandler);
                    boolean hasMore = true;
                    // Feeds tags into the fresh nested object until populateBuilderWithField
                    // returns false.
                    while (hasMore)
                        hasMore = parsedResponse.populateBuilderWithField(messageReader, parsedResponse, WMPFResponse.getNextFieldNumber(messageReader));
                    response.baseResponse = parsedResponse;
                }
                return 0;
            }
        }
    }

    public static final Parcelable.Creator<WMPFInitWxFacePayInfoResponse> CREATOR = new Parcelable.Creator<WMPFInitWxFacePayInfoResponse>()
    {
        @Override
        public WMPFInitWxFacePayInfoResponse createFromParcel(Parcel parcel)
        {
            return new WMPFInitWxFacePayInfoResponse(parcel);
        }

        @Override
        public WMPFInitWxFacePayInfoResponse[] newArray(int size)
        {
            return new WMPFInitWxFacePayInfoResponse[size];
        }
    };

    public WMPFInitWxFacePayInfoResponse()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    protected WMPFInitWxFacePayInfoResponse(Parcel parcel)
    {
        // This is the prefix written by writeToParcel. A value of 0 or less reads nothing, and
        // baseResponse stays null.
        int length = parcel.readInt();
        if (length > 0)
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            try
            {
                // An IOException here is swallowed, so the object keeps whatever was set before
                // the failure.
                parseFrom(bytes);
            }
            catch (IOException e) { }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The array stays empty if encoding throws IOException, and the Parcel then carries only a
        // 0 length, which the Parcel constructor skips.
        byte[] bytes = new byte[0];
        try
        {
            bytes = toByteArray();
        }
        catch (IOException e) { }
        parcel.writeInt(bytes.length);
        if (bytes.length > 0)
            parcel.writeByteArray(bytes);
    }
}
