/*
 * Encodes a request with a nested WMPFBaseRequest (field 1), the strings rawData (2) and token
 * (3), and the boolean isNativeView (4). It moves that request across Android Parcels as a
 * length-prefixed byte array. In op, the write and size branches test the same fields under the
 * same null checks, so computeSize matches what writeFields emits. No field is required, so
 * decoding never rejects input for a missing field. Unknown tags are skipped, and a field seen
 * more than once keeps its last value.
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

public class WMPFLaunchWxaAppByQRCodeRequest extends WMPFRequest
{

    public WMPFLaunchWxaAppByQRCodeRequest()
    {
    }

    protected WMPFLaunchWxaAppByQRCodeRequest(Parcel parcel)
    {
        // A prefix of 0 or less skips parsing, leaving baseRequest, rawData and token null and
        // isNativeView false.
        int length = parcel.readInt();
        if (length > 0)
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            try
            {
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
            // Null members are left out of the output, so a decoded copy sees them as absent and
            // they stay null there.
            if (baseRequest != null)
            {
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            if (rawData != null)
                writer.writeString(2, rawData);
            if (token != null)
                writer.writeString(3, token);
            // The boolean is written even when false, so it costs bytes in every encoding.
            writer.writeBoolean(4, isNativeView);
            return 0;
        }
        if (i == 1)
        {
            if (baseRequest != null)
                size = 0 + ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            if (rawData != null)
                size += ComputeSizeUtil.computeStringSize(2, rawData);
            if (token != null)
                size += ComputeSizeUtil.computeStringSize(3, token);
            // With everything null and isNativeView false, the size is computeBooleanSize(4,
            // false), which is 1 tag byte plus 1 value byte, or 2. Adding token "abc" adds 1 tag,
            // 1 length and 3 data bytes, for 7.
            return size + ComputeSizeUtil.computeBooleanSize(4, isNativeView);
        }
        if (i == 2)
        {
            InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
            int nextFieldNumber = WMPFRequest.getNextFieldNumber(reader);
            while (nextFieldNumber > 0)
            {
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber))
                    reader.getPreviousTagDataTypeAndReadContent();
                nextFieldNumber = WMPFRequest.getNextFieldNumber(reader);
            }
            // Unlike the response classes, there is no required-field check after the loop.
            return 0;
        }
        if (i != 3)
            return -1;
        InputReader inputReader = (InputReader)args[0];
        WMPFLaunchWxaAppByQRCodeRequest request = (WMPFLaunchWxaAppByQRCodeRequest)args[1];
        int fieldNumber = ((Integer)args[2]).intValue();
        switch (fieldNumber)
        {
        default:
            return -1;

        case 1:
            {
                // Every occurrence of field 1 is decoded, but each one replaces baseRequest, so
                // only the last survives.
                LinkedList messages = inputReader.readMessages(fieldNumber);
                int count = messages.size();
                for (int index = 0; index < count; index++)
                {
                    byte[] bytes = (byte[])messages.get(index);
                    WMPFBaseRequest parsedRequest = new WMPFBaseRequest();
                    InputReader messageReader = new InputReader(bytes, unknownTagHandler);
                    boolean hasMore = true;
                    while (hasMore)
                        hasMore = parsedRequest.populateBuilderWithField(messageReader, parsedRequest, WMPFRequest.getNextFieldNumber(messageReader));
                    request.baseRequest = parsedRequest;
                }
                return 0;
            }

        case 2:
            // A repeated string field behaves the same way: a later value replaces an earlier one.
            request.rawData = inputReader.readString(fieldNumber);
            return 0;

        case 3:
            request.token = inputReader.readString(fieldNumber);
            return 0;

        case 4:
            request.isNativeView = inputReader.readBoolean(fieldNumber);
            return 0;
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
        // The array stays empty when encoding throws IOException, so the Parcel gets a 0 length
        // and no array.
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

    public static final Parcelable.Creator<WMPFLaunchWxaAppByQRCodeRequest> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppByQRCodeRequest>()
    {
        @Override
        public WMPFLaunchWxaAppByQRCodeRequest createFromParcel(Parcel parcel)
        {
            return new WMPFLaunchWxaAppByQRCodeRequest(parcel);
        }

        @Override
        public WMPFLaunchWxaAppByQRCodeRequest[] newArray(int size)
        {
            return new WMPFLaunchWxaAppByQRCodeRequest[size];
        }
    };
    /**
     * These fields are not set in the constructors, so until decoding they hold false and null.
     */
    public boolean isNativeView;
    public String rawData;
    public String token;

}
