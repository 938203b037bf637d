/*
 * Represents a response that must carry a nested WMPFBaseResponse at field number 1, serialised as
 * protobuf bytes and moved through an Android Parcel. writeToParcel turns the message into bytes
 * with toByteArray and prefixes their count, and the protected constructor reverses that through
 * parseFrom. Inside op, writing throws UninitializedMessageException before emitting anything if
 * baseResponse is null. Parsing throws the same exception once every tag is consumed without field
 * 1 appearing.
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

public class WMPFDeauthorizeResponse
  extends WMPFResponse
{
  public static final Parcelable.Creator<WMPFDeauthorizeResponse> CREATOR = new Parcelable.Creator<WMPFDeauthorizeResponse>()
  {
    @Override
    public WMPFDeauthorizeResponse createFromParcel(Parcel parcel)
    {
      return new WMPFDeauthorizeResponse(parcel);
    }

    @Override
    public WMPFDeauthorizeResponse[] newArray(int size)
    {
      return new WMPFDeauthorizeResponse[size];
    }
  };
  
  public WMPFDeauthorizeResponse() {}
  
  protected WMPFDeauthorizeResponse(Parcel parcel)
  {
    // Zero is the count written when serialisation produced nothing, so no parse runs and the
    // required check is never reached.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
      // The array carries its own length prefix from writeByteArray, which must match the count
      // read just before.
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
      
      // Checked before any bytes go out, so a failed write leaves the writer untouched by this
      // message.
      if (this.baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      if (this.baseResponse != null) {
        // This is a length-delimited header followed by the nested fields, so the size must be
        // computed before writing.
        writer.writeMessage(1, this.baseResponse.computeSize());
        this.baseResponse.writeFields(writer);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      // Sizing tolerates a null field and returns 0; with a 20-byte nested message it returns 1 +
      // 1 + 20 = 22.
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
        // Each loop reads the next tag; a tag the handler rejects has its payload consumed so
        // decoding continues past unknown fields.
        while (tag > 0)
        {
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        
        // The requirement is tested after the loop, so field 1 may appear anywhere in the bytes.
        if (this.baseResponse != null) {
          return 0;
        }
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");

      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFDeauthorizeResponse response = (WMPFDeauthorizeResponse)args[1];
        tag = ((Integer)args[2]).intValue();
        if (tag == 1)
        {
          // Every byte array read for field 1 builds a new WMPFBaseResponse and replaces the
          // previous one, so a repeated field keeps its last value.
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
            // Assigned inside the loop, so an empty list leaves any earlier baseResponse
            // unchanged.
            response.baseResponse = parsedResponse;
          }
          return 0;
        }
        // -1 signals that the tag does not belong to this message.
        return -1;
      }
    }
    
    return -1;
  }
  

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Stays empty if toByteArray throws an IOException, producing a parcel with a length of 0.
    byte[] bytes = new byte[0];
    try
    {
      byte[] serialized = toByteArray();
      bytes = serialized;
    }
    catch (IOException e) {}
    // The count precedes the array so the constructor knows whether to read one at all.
    parcel.writeInt(bytes.length);
    if (bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }
}
