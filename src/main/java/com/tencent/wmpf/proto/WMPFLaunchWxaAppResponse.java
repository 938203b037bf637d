/*
 * Encodes, sizes and decodes a response whose single required field, number 1, holds a nested
 * WMPFBaseResponse, and ships it through Android Parcels. op handles the wire format: write and
 * full decode throw on a missing baseResponse, and the single-field branch rebuilds the nested
 * message from each occurrence of field 1. Parcel transport uses an int length prefix followed by
 * the bytes from toByteArray. The Parcel constructor reverses this through parseFrom.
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

public class WMPFLaunchWxaAppResponse extends WMPFResponse
{

    public WMPFLaunchWxaAppResponse()
    {
    }

    protected WMPFLaunchWxaAppResponse(Parcel parcel)
    {
        // Reads the prefix written by writeToParcel. A non-positive value skips parsing and leaves
        // baseResponse null.
        int length = parcel.readInt();
        if (length > 0)
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            try
            {
                // An IOException is ignored, so the object keeps whatever was decoded before the
                // failure.
                parseFrom(bytes);
            }
            catch (IOException e) { }
        }
    }

    // 0: write fields, 1: compute size, 2: parse bytes, 3: read a single field
    @Override
    protected final int op(int i, Object... args)
        throws IOException
    {
        int size = 0;
        if (i == 0)
        {
            OutputWriter writer = (OutputWriter)args[0];
            // Writing refuses a null baseResponse up front, so nothing partial is emitted.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            if (baseResponse != null)
            {
                // The nested size goes out with tag 1 before the nested fields, so the reader
                // knows their extent.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            return 0;
        }
        if (i == 1)
        {
            // A null baseResponse gives a size of 0 here without an exception.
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
            // Enforced only after all tags are read, so a missing field 1 is reported after
            // decoding the rest.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            return 0;
        }
        if (i != 3)
            return -1;
        InputReader inputReader = (InputReader)args[0];
        WMPFLaunchWxaAppResponse response = (WMPFLaunchWxaAppResponse)args[1];
        int fieldNumber = ((Integer)args[2]).intValue();
        switch (fieldNumber)
        {
        default:
            return -1;

        case 1:
            {
                // When field 1 occurs more than once, each copy is decoded and assigned in order,
                // leaving the last one.
                LinkedList messages = inputReader.readMessages(fieldNumber);
                int count = messages.size();
                for (int index = 0; index < count; index++)
                {
                    byte[] bytes = (byte[])messages.get(index);
                    WMPFBaseResponse parsedResponse = new WMPFBaseResponse();
                    InputReader messageReader = new InputReader(bytes, unknownTagHandler);
                    boolean hasMore = true;
                    while (hasMore)
                        hasMore = parsedResponse.populateBuilderWithField(messageReader, parsedResponse, WMPFResponse.getNextFieldNumber(messageReader));
                    response.baseResponse = parsedResponse;
                }
                return 0;
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // The array stays empty if encoding throws IOException, so only a 0 length reaches the
        // Parcel.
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

    public static final Parcelable.Creator<WMPFLaunchWxaAppResponse> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppResponse>()
    {
        @Override
        public WMPFLaunchWxaAppResponse createFromParcel(Parcel parcel)
        {
            return new WMPFLaunchWxaAppResponse(parcel);
        }

        @Override
        public WMPFLaunchWxaAppResponse[] newArray(int size)
        {
            return new WMPFLaunchWxaAppResponse[size];
        }
    };

}
