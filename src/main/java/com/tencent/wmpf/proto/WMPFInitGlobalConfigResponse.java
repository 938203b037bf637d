/*
 * Carries a response that requires a nested WMPFBaseResponse at field number 1 and has no other
 * fields. It is encoded in protobuf wire format and sent across processes in an Android Parcel.
 * writeToParcel writes the byte count from toByteArray followed by the bytes, and the Parcel
 * constructor gives those bytes to parseFrom. op enforces the requirement in two places: it throws
 * before writing, and it throws after parsing when the field is absent.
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

public class WMPFInitGlobalConfigResponse
  extends WMPFResponse
{
  public static final Parcelable.Creator<WMPFInitGlobalConfigResponse> CREATOR = new Parcelable.Creator<WMPFInitGlobalConfigResponse>()
  {
    @Override
    public WMPFInitGlobalConfigResponse createFromParcel(Parcel parcel)
    {
      return new WMPFInitGlobalConfigResponse(parcel);
    }

    @Override
    public WMPFInitGlobalConfigResponse[] newArray(int size)
    {
      return new WMPFInitGlobalConfigResponse[size];
    }
  };
  
  public WMPFInitGlobalConfigResponse() {}
  
  protected WMPFInitGlobalConfigResponse(Parcel parcel)
  {
    // A zero count skips parsing entirely, so a response unmarshalled from an empty parcel has
    // baseResponse null and no exception.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
      // The length read here and the array's own prefix must agree, or Parcel.readByteArray
      // throws.
      parcel.readByteArray(bytes);
      try
      {
        parseFrom(bytes);
        return;
      }
      catch (IOException e) {}
    }
  }
  

  @Override
  public int describeContents()
  {
    return 0;
  }
  

  // 0: write fields, 1: compute size, 2: parse bytes, 3: read one field
  @Override
  protected final int op(int operation, Object... args)
    throws IOException
  {
    if (operation == 0)
    {
      OutputWriter writer = (OutputWriter)args[0];
      
      // A missing baseResponse stops encoding before the writer is touched.
      if (this.baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      if (this.baseResponse != null) {
        // The nested size is written before the nested fields, so the two must describe the same
        // bytes.
        writer.writeMessage(1, this.baseResponse.computeSize());
        this.baseResponse.writeFields(writer);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      // Unlike encoding, sizing accepts null and returns 0; an 8-byte nested message sizes to 1 +
      // 1 + 8 = 10.
      if (this.baseResponse != null)
        size = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseResponse.computeSize());
      return size;
    }
    else
    {
      int tag;
      if (operation == 2)
      {
        InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
        tag = getNextFieldNumber(reader);
        // Runs until getNextFieldNumber returns zero or less; an unclaimed tag has its data read
        // past so the stream stays in step.
        while (tag > 0)
        {
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        
        // This check runs only once all tags are read, so field order in the input does not
        // matter.
        if (this.baseResponse != null) {
          return 0;
        }
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");

      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFInitGlobalConfigResponse response = (WMPFInitGlobalConfigResponse)args[1];
        tag = ((Integer)args[2]).intValue();
        if (tag == 1)
        {
          // A repeated field 1 is decoded once per byte array, and each result replaces the last,
          // so the final one is kept.
          LinkedList messages = reader.readMessages(tag);
          int count = messages.size();
          for (int index = 0; index < count; index++)
          {
            byte[] bytes = (byte[])messages.get(index);
            WMPFBaseResponse parsedResponse = new WMPFBaseResponse();
            InputReader messageReader = new InputReader(bytes, unknownTagHandler);
            
            boolean hasMore = true;
            while (hasMore)
            {
              int fieldNumber = getNextFieldNumber(messageReader);
              hasMore = parsedResponse.populateBuilderWithField(messageReader, parsedResponse, fieldNumber);
            }
            // Because assignment happens per element, an empty list leaves baseResponse as it was.
            response.baseResponse = parsedResponse;
          }
          return 0;
        }
        // -1 means the tag is not a field of this message.
        return -1;
      }
    }
    
    return -1;
  }
  

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // An IOException from toByteArray leaves this empty, so the parcel carries only a 0 length.
    byte[] bytes = new byte[0];
    try
    {
      byte[] serialized = toByteArray();
      bytes = serialized;
    }
    catch (IOException e) {}
    parcel.writeInt(bytes.length);
    if (bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }
}
