/*
 * Builds a request with two optional fields, a nested WMPFBaseRequest at field 1 and a string at
 * field 2. They are carried as protobuf bytes inside an Android Parcel between processes.
 * writeToParcel serialises with toByteArray and writes the length and bytes, and the protected
 * constructor passes them to parseFrom. op writes and sizes only the non-null fields, and it
 * decodes one tag at a time without enforcing any required field.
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

public class WMPFInitWxFacePayInfoRequest
  extends WMPFRequest
{
  public static final Parcelable.Creator<WMPFInitWxFacePayInfoRequest> CREATOR = new Parcelable.Creator<WMPFInitWxFacePayInfoRequest>()
  {
    @Override
    public WMPFInitWxFacePayInfoRequest createFromParcel(Parcel parcel)
    {
      return new WMPFInitWxFacePayInfoRequest(parcel);
    }

    @Override
    public WMPFInitWxFacePayInfoRequest[] newArray(int size)
    {
      return new WMPFInitWxFacePayInfoRequest[size];
    }
  };
  /**
   * Sent as protobuf field 2 when non-null; the code here treats it as an opaque string and does
   * not inspect its content.
   */
  public String wxFacePayInfo;
  
  public WMPFInitWxFacePayInfoRequest() {}
  
  protected WMPFInitWxFacePayInfoRequest(Parcel parcel)
  {
    // A request with both fields null encodes to zero bytes, so a length of 0 comes back as that
    // empty request without parsing.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
      parcel.readByteArray(bytes);
      try
      {
        // Any IOException during parsing is swallowed, keeping whatever fields were set before it.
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
      // Field 1 is written before field 2, and any null field contributes no bytes.
      if (this.baseRequest != null)
      {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      if (this.wxFacePayInfo != null) {
        writer.writeString(2, this.wxFacePayInfo);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      if (this.baseRequest != null)
        size = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      // The string field adds a tag byte, a varint length and its UTF-8 bytes: a 10-byte value
      // adds 1 + 1 + 10 = 12.
      if (this.wxFacePayInfo != null) {
        size += ComputeSizeUtil.computeStringSize(2, this.wxFacePayInfo);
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
        // Loops until getNextFieldNumber returns zero or less, reading past content for tags the
        // handler does not take.
        while (tag > 0)
        {
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        // With no required-field check, input missing either field still parses.
        return 0;
      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFInitWxFacePayInfoRequest request = (WMPFInitWxFacePayInfoRequest)args[1];
        tag = ((Integer)args[2]).intValue();
        // Tag 1 goes to the nested decode below, tag 2 is read as a string, and any other tag
        // returns -1.
        if (tag != 1)
        {
          if (tag != 2) {
            return -1;
          }
          // A repeated field 2 overwrites the earlier value, so the last occurrence is kept.
          request.wxFacePayInfo = reader.readString(tag);
          return 0;
        }
        // Each byte array for field 1 becomes a new WMPFBaseRequest that replaces the previous
        // one.
        LinkedList messages = reader.readMessages(tag);
        int count = messages.size();
        for (int index = 0; index < count; index++)
        {
          byte[] bytes = (byte[])messages.get(index);
          WMPFBaseRequest parsedRequest = new WMPFBaseRequest();
          InputReader messageReader = new InputReader(bytes, unknownTagHandler);
          
          // The loop has no body; it applies nested fields to the new object until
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
    // The length goes first so the reader can skip the array when serialisation failed or produced
    // nothing.
    parcel.writeInt(bytes.length);
    if (bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }
}
