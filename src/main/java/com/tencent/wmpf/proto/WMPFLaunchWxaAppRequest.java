/*
 * Encodes a launch request with twelve fields and moves it across Android Parcels. Field 1 is a
 * nested WMPFBaseRequest, and fields 2 to 12 are appId, token, isNativeView, path, appType,
 * forceRequestFullscreen, mayRunInLandscapeCompatMode, landscapeMode, enterPictureInPicture,
 * displayId and isForPreWarmLaunch. appId is required: writing throws without it, and so does a
 * full decode of bytes lacking field 2. op keeps writing and sizing in step. Strings and the
 * nested request are skipped when null, while every int and boolean is emitted even at 0 or false.
 * Parceling wraps the encoded bytes in an int length prefix.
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

public class WMPFLaunchWxaAppRequest extends WMPFRequest
{

    public WMPFLaunchWxaAppRequest()
    {
        // These four defaults match Java's own field defaults. Setting them here keeps a fresh
        // request explicit about landscape, picture-in-picture, display and pre-warm settings.
        landscapeMode = 0;
        enterPictureInPicture = false;
        displayId = 0;
        isForPreWarmLaunch = false;
    }

    protected WMPFLaunchWxaAppRequest(Parcel parcel)
    {
        // The defaults are set before parsing, so any of these fields absent from the bytes keeps
        // them.
        landscapeMode = 0;
        enterPictureInPicture = false;
        displayId = 0;
        isForPreWarmLaunch = false;
        int length = parcel.readInt();
        // A prefix of 0 or less leaves every field at its default, including a null appId.
        if (length > 0)
        {
            byte[] bytes = new byte[length];
            parcel.readByteArray(bytes);
            try
            {
                // Parse errors are swallowed, so the object may hold only the fields read before
                // the failure.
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
        if (i == 0)
        {
            OutputWriter writer = (OutputWriter)args[0];
            // appId is the only required field. The write fails before any output if it is null.
            if (appId == null)
                throw new UninitializedMessageException("Not all required fields were included: appId");
            if (baseRequest != null)
            {
                // The nested request length is taken from computeSize and written with tag 1 ahead
                // of its fields.
                writer.writeMessage(1, baseRequest.computeSize());
                baseRequest.writeFields(writer);
            }
            if (appId != null)
                writer.writeString(2, appId);
            if (token != null)
                writer.writeString(3, token);
            // Primitive fields from 4 upward are written unconditionally, so a decoder always
            // receives them, even when they are false or 0.
            writer.writeBoolean(4, isNativeView);
            if (path != null)
                writer.writeString(5, path);
            writer.writeInteger(6, appType);
            writer.writeBoolean(7, forceRequestFullscreen);
            writer.writeBoolean(8, mayRunInLandscapeCompatMode);
            writer.writeInteger(9, landscapeMode);
            writer.writeBoolean(10, enterPictureInPicture);
            writer.writeInteger(11, displayId);
            writer.writeBoolean(12, isForPreWarmLaunch);
            return 0;
        }
        if (i == 1)
        {
            int size = 0;
            if (baseRequest != null)
                size = 0 + ComputeSizeUtil.computeMessageSize(1, baseRequest.computeSize());
            if (appId != null)
                size += ComputeSizeUtil.computeStringSize(2, appId);
            if (token != null)
                size += ComputeSizeUtil.computeStringSize(3, token);
            size += ComputeSizeUtil.computeBooleanSize(4, isNativeView);
            if (path != null)
                size += ComputeSizeUtil.computeStringSize(5, path);
            // Example: with appId "abc" and everything else null, false or 0, appId costs 5 bytes
            // (tag, length, 3 data bytes). The five booleans cost 2 each and the three ints 2 each
            // at value 0, for a total of 5 + 10 + 6 = 21.
            return size
                    + ComputeSizeUtil.computeIntegerSize(6, appType)
                    + ComputeSizeUtil.computeBooleanSize(7, forceRequestFullscreen)
                    + ComputeSizeUtil.computeBooleanSize(8, mayRunInLandscapeCompatMode)
                    + ComputeSizeUtil.computeIntegerSize(9, landscapeMode)
                    + ComputeSizeUtil.computeBooleanSize(10, enterPictureInPicture)
                    + ComputeSizeUtil.computeIntegerSize(11, displayId)
                    + ComputeSizeUtil.computeBooleanSize(12, isForPreWarmLaunch);
        }
        if (i == 2)
        {
            InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
            // For each tag, a false result from populateBuilderWithField means the field was not
            // taken, and its content is read past so decoding continues.
            for (int nextFieldNumber = WMPFRequest.getNextFieldNumber(reader); nextFieldNumber > 0; nextFieldNumber = WMPFRequest.getNextFieldNumber(reader))
                if (!super.populateBuilderWithField(reader, this, nextFieldNumber))
                    reader.getPreviousTagDataTypeAndReadContent();

            // Checked after the loop, so a buffer lacking field 2 is fully read and then rejected.
            if (appId == null)
                throw new UninitializedMessageException("Not all required fields were included: appId");
            return 0;
        }
        if (i != 3)
            return -1;
        InputReader inputReader = (InputReader)args[0];
        WMPFLaunchWxaAppRequest request = (WMPFLaunchWxaAppRequest)args[1];
        int fieldNumber = ((Integer)args[2]).intValue();
        switch (fieldNumber)
        {
        case 1:
            {
                // Each occurrence of field 1 is decoded into a new WMPFBaseRequest that replaces
                // the previous one, so the last occurrence wins.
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
            // A later field 2 overwrites an earlier one, as with every scalar case below.
            request.appId = inputReader.readString(fieldNumber);
            return 0;

        case 3:
            request.token = inputReader.readString(fieldNumber);
            return 0;

        case 4:
            request.isNativeView = inputReader.readBoolean(fieldNumber);
            return 0;

        case 5:
            request.path = inputReader.readString(fieldNumber);
            return 0;

        case 6:
            // Ints are read by readInteger, which mirrors writeInteger in the write branch.
            request.appType = inputReader.readInteger(fieldNumber);
            return 0;

        case 7:
            request.forceRequestFullscreen = inputReader.readBoolean(fieldNumber);
            return 0;

        case 8:
            request.mayRunInLandscapeCompatMode = inputReader.readBoolean(fieldNumber);
            return 0;

        case 9:
            request.landscapeMode = inputReader.readInteger(fieldNumber);
            return 0;

        case 10:
            request.enterPictureInPicture = inputReader.readBoolean(fieldNumber);
            return 0;

        case 11:
            request.displayId = inputReader.readInteger(fieldNumber);
            return 0;

        case 12:
            request.isForPreWarmLaunch = inputReader.readBoolean(fieldNumber);
            return 0;

        default:
            // -1 tells the caller this field number is not decoded here.
            return -1;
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
        // The array stays empty when encoding fails, for example with a missing appId reported as
        // IOException. The Parcel then gets a 0 length, and the reading side keeps its defaults.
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

    public static final Parcelable.Creator<WMPFLaunchWxaAppRequest> CREATOR = new Parcelable.Creator<WMPFLaunchWxaAppRequest>()
    {
        @Override
        public WMPFLaunchWxaAppRequest createFromParcel(Parcel parcel)
        {
            return new WMPFLaunchWxaAppRequest(parcel);
        }

        @Override
        public WMPFLaunchWxaAppRequest[] newArray(int size)
        {
            return new WMPFLaunchWxaAppRequest[size];
        }
    };
    /**
     * This must be non-null before writing and after a full decode.
     */
    public String appId;
    public int appType;
    public int displayId;
    public boolean enterPictureInPicture;
    public boolean forceRequestFullscreen;
    public boolean isForPreWarmLaunch;
    public boolean isNativeView;
    public int landscapeMode;
    public boolean mayRunInLandscapeCompatMode;
    public String path;
    public String token;

}
