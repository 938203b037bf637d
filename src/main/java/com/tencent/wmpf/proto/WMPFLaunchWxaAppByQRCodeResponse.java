/*
 * Encodes, sizes and decodes a response made of one required nested WMPFBaseResponse in field 1,
 * and transports it through Android Parcels. op centralises the wire handling: the write branch
 * and the full decode both throw when baseResponse is missing, while the size branch just returns
 * 0 in that case. Parcel transport wraps the bytes from toByteArray in an int length prefix, and
 * the Parcel constructor unwraps them into parseFrom.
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

public class WMPFLaunchWxaAppByQRCodeResponse extends WMPFResponse
{

    public WMPFLaunchWxaAppByQRCodeResponse()
    {
    }

    protected WMPFLaunchWxaAppByQRCodeResponse(Parcel parcel)
    {
        // The prefix matches the one written by writeToParcel. When it is 0 or less, no bytes are
        // read and baseResponse stays null.
        int length = parcel.readInt();
        if (length > 0)
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            try
            {
                // Failures are swallowed, so a bad Parcel yields a partly filled object instead of
                // an exception.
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
            // The required-field rule is enforced before writing begins, so no partial output is
            // produced.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            if (baseResponse != null)
            {
                // The nested size is written with tag 1 before the nested fields, so computeSize
                // must agree with what writeFields emits.
                writer.writeMessage(1, baseResponse.computeSize());
                baseResponse.writeFields(writer);
            }
            return 0;
        }
        if (i == 1)
        {
            // Returns 0 for a null baseResponse instead of throwing.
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
            // Runs after the whole buffer is consumed, so decoding is finished before the missing
            // field is reported.
            if (baseResponse == null)
                throw new UninitializedMessageException("Not all required fields were included: baseResponse");
            return 0;
        }
        if (i != 3)
            return -1;
        InputReader inputReader = (InputReader)args[0];
        WMPFLaunchWxaAppByQRCodeResponse response = (WMPFLaunchWxaAppByQRCodeResponse)args[1];
        int fieldNumber = ((Integer)args[2]).intValue();
        switch (fieldNumber)
        {
        default:
            // -1 signals a field number this class does not decode.
            return -1;

        case 1:
            {
                // Each occurrence is decoded and stored over the previous one, so with two copies
                // of field 1 the later one wins.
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
        // The array stays empty if toByteArray throws IOException, and the Parcel then holds just
        // a 0 length.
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

    public static final Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppByQRCodeResponse>()
    {
        @Override
        public WMPFLaunchWxaAppByQRCodeResponse createFromParcel(Parcel parcel)
        {
            return new WMPFLaunchWxaAppByQRCodeResponse(parcel);
        }

        @Override
        public WMPFLaunchWxaAppByQRCodeResponse[] newArray(int size)
        {
            return new WMPFLaunchWxaAppByQRCodeResponse[size];
        }
    };

}
