/*
 * Holds a response whose one required field is a nested WMPFBaseResponse at field number 1. The
 * message is encoded in protobuf wire format and carried between processes inside an Android
 * Parcel. writeToParcel serialises it with toByteArray and writes a length, then the bytes. The
 * Parcel constructor reads them back and passes them to parseFrom. The op method supplies the
 * field-level writing, sizing and decoding, and throws if baseResponse is missing when writing or
 * after parsing.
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

public class WMPFCloseWxaAppResponse
  extends WMPFResponse
{
  public static final Parcelable.Creator<WMPFCloseWxaAppResponse> CREATOR = new Parcelable.Creator<WMPFCloseWxaAppResponse>()
  {
    @Override
    public WMPFCloseWxaAppResponse createFromParcel(Parcel parcel)
    {
      return new WMPFCloseWxaAppResponse(parcel);
    }

    @Override
    public WMPFCloseWxaAppResponse[] newArray(int size)
    {
      return new WMPFCloseWxaAppResponse[size];
    }
  };
  
  public WMPFCloseWxaAppResponse() {}
  
  protected WMPFCloseWxaAppResponse(Parcel parcel)
  {
    // A length of 0 means writeToParcel had nothing to write, so parsing is skipped and
    // baseResponse stays null without the required-field exception.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
      // Parcel.readByteArray checks its own length prefix against this buffer's size, so the outer
      // length and the array must come from one writeToParcel call.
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
      
      // Encoding refuses to emit a message without its required field, which the parse branch
      // would reject anyway.
      if (this.baseResponse == null) {
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");
      }
      if (this.baseResponse != null) {
        // The nested size is written ahead of the nested fields, so it must equal the bytes
        // writeFields emits next.
        writer.writeMessage(1, this.baseResponse.computeSize());
        this.baseResponse.writeFields(writer);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      // The size is a tag byte, a varint length and the nested bytes, so a 10-byte baseResponse
      // costs 1 + 1 + 10 = 12; a null field counts as 0 here instead of throwing.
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
        while (tag > 0)
        {
          // When the field handler declines a tag, its content is read past so the next tag read
          // stays aligned.
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        
        if (this.baseResponse != null) {
          return 0;
        }
        throw new UninitializedMessageException("Not all required fields were included: baseResponse");

      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFCloseWxaAppResponse response = (WMPFCloseWxaAppResponse)args[1];
        tag = ((Integer)args[2]).intValue();
        if (tag == 1)
        {
          // Each byte array returned for field 1 is decoded into a fresh WMPFBaseResponse and
          // assigned in turn, so the last one wins; an empty list leaves the field unchanged.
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
            response.baseResponse = parsedResponse;
          }
          return 0;
        }
        // -1 marks a tag that is not a field of this message.
        return -1;
      }
    }
    
    return -1;
  }
  

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // If toByteArray throws an IOException, this empty array remains and the parcel carries a
    // length of 0.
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
