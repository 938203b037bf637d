/*
 * Builds a request with two optional fields, a nested WMPFBaseRequest at field 1 and a string at
 * field 2. It moves between processes as protobuf bytes inside an Android Parcel. writeToParcel
 * writes the serialised length and bytes, and the Parcel constructor returns them through
 * parseFrom. op writes, sizes and decodes whichever fields are non-null, and no field is required
 * on either path.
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

public class WMPFInitGlobalConfigRequest
  extends WMPFRequest
{
  public static final Parcelable.Creator<WMPFInitGlobalConfigRequest> CREATOR = new Parcelable.Creator<WMPFInitGlobalConfigRequest>()
  {
    @Override
    public WMPFInitGlobalConfigRequest createFromParcel(Parcel parcel)
    {
      return new WMPFInitGlobalConfigRequest(parcel);
    }

    @Override
    public WMPFInitGlobalConfigRequest[] newArray(int size)
    {
      return new WMPFInitGlobalConfigRequest[size];
    }
  };
  /**
   * Written as protobuf field 2 only when non-null; this code passes it through as an opaque
   * string and never parses its content.
   */
  public String globalConfigJson;
  
  public WMPFInitGlobalConfigRequest() {}
  
  protected WMPFInitGlobalConfigRequest(Parcel parcel)
  {
    // A request with both fields null serialises to zero bytes, so a 0 here yields such a request
    // with no parse.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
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
      // Fields are written in ascending field-number order, and each null field is simply left
      // out.
      if (this.baseRequest != null)
      {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      if (this.globalConfigJson != null) {
        writer.writeString(2, this.globalConfigJson);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      if (this.baseRequest != null)
        size = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      // Size is the sum of both fields; a 5-byte baseRequest gives 7, and "{}" adds 1 tag + 1
      // length + 2 = 4, for 11 total.
      if (this.globalConfigJson != null) {
        size += ComputeSizeUtil.computeStringSize(2, this.globalConfigJson);
      }
      return size;
    }
    else
    {
      int tag;
      if (operation == 2)
      {
        InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
        tag = getNextFieldNumber(reader);
        // Stops when getNextFieldNumber gives zero or less; tags the handler declines have their
        // content read past.
        while (tag > 0)
        {
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        // No field is checked here, so empty input parses to a request with both fields null.
        return 0;
      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFInitGlobalConfigRequest request = (WMPFInitGlobalConfigRequest)args[1];
        tag = ((Integer)args[2]).intValue();
        // Tag 1 falls through to the nested decode, tag 2 reads a string, and any other tag
        // returns -1 as not belonging to this message.
        if (tag != 1)
        {
          if (tag != 2) {
            return -1;
          }
          // If field 2 occurs more than once, each call overwrites the value, so the last
          // occurrence wins.
          request.globalConfigJson = reader.readString(tag);
          return 0;
        }
        // Each byte array returned for field 1 is decoded into a fresh WMPFBaseRequest and
        // replaces the previous one.
        LinkedList messages = reader.readMessages(tag);
        int count = messages.size();
        for (int index = 0; index < count; index++)
        {
          byte[] bytes = (byte[])messages.get(index);
          WMPFBaseRequest parsedRequest = new WMPFBaseRequest();
          InputReader messageReader = new InputReader(bytes, unknownTagHandler);
          
          // The empty-bodied loop feeds the nested reader's fields into the new object until
          // populateBuilderWithField returns false.
          for (boolean hasMore = true; hasMore; hasMore = parsedRequest.populateBuilderWithField(messageReader, parsedRequest, getNextFieldNumber(messageReader))) {}
          request.baseRequest = parsedRequest;
        }
        return 0;
      }
    }
    
    return -1;
  }
  

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    byte[] bytes = new byte[0];
    try
    {
      byte[] serialized = toByteArray();
      bytes = serialized;
    }
    catch (IOException e) {}
    // If toByteArray threw an IOException, bytes is still empty and only a 0 length is written.
    parcel.writeInt(bytes.length);
    if (bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }
}
