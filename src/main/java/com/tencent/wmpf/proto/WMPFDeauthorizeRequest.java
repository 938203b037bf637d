/*
 * Wraps a request with one optional field, a nested WMPFBaseRequest at field number 1, so it can
 * cross process boundaries as protobuf bytes inside an Android Parcel. writeToParcel writes the
 * serialised length and bytes, and the Parcel constructor feeds them back through parseFrom. op
 * never requires baseRequest: a null field is left out when writing, counts as zero bytes when
 * sizing, and parsing accepts input without it.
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

public class WMPFDeauthorizeRequest
  extends WMPFRequest
{
  public static final Parcelable.Creator<WMPFDeauthorizeRequest> CREATOR = new Parcelable.Creator<WMPFDeauthorizeRequest>()
  {
    @Override
    public WMPFDeauthorizeRequest createFromParcel(Parcel parcel)
    {
      return new WMPFDeauthorizeRequest(parcel);
    }

    @Override
    public WMPFDeauthorizeRequest[] newArray(int size)
    {
      return new WMPFDeauthorizeRequest[size];
    }
  };
  
  public WMPFDeauthorizeRequest() {}
  
  protected WMPFDeauthorizeRequest(Parcel parcel)
  {
    // A request with baseRequest null serialises to zero bytes, so a length of 0 turns back into
    // such a request without parsing.
    int length = parcel.readInt();
    if (length > 0)
    {
      byte[] bytes = new byte[length];
      parcel.readByteArray(bytes);
      try
      {
        // An IOException from parsing is swallowed, leaving in place any field decoded before the
        // failure.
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
      // With baseRequest null nothing is written, which yields an empty byte array.
      if (this.baseRequest != null)
      {
        writer.writeMessage(1, this.baseRequest.computeSize());
        this.baseRequest.writeFields(writer);
      }
      return 0;
    }
    else if (operation == 1)
    {
      int size = 0;
      // For example, a 5-byte baseRequest costs 1 tag byte + 1 length byte + 5 = 7.
      if (this.baseRequest != null)
        size = 0 + ComputeSizeUtil.computeMessageSize(1, this.baseRequest.computeSize());
      return size;
    }
    else
    {
      int tag;
      if (operation == 2)
      {
        InputReader reader = new InputReader((byte[])args[0], unknownTagHandler);
        tag = getNextFieldNumber(reader);
        // Loops until getNextFieldNumber gives zero or less, reading past any tag the field
        // handler does not claim.
        while (tag > 0)
        {
          if (!super.populateBuilderWithField(reader, this, tag))
            reader.getPreviousTagDataTypeAndReadContent();
          tag = getNextFieldNumber(reader);
        }
        // No required-field check follows, so bytes lacking field 1 still parse successfully.
        return 0;
      }
      else if (operation == 3)
      {
        InputReader reader = (InputReader)args[0];
        WMPFDeauthorizeRequest request = (WMPFDeauthorizeRequest)args[1];
        tag = ((Integer)args[2]).intValue();
        if (tag == 1)
        {
          // Each byte array returned for field 1 overwrites baseRequest in turn, so only the last
          // one is kept.
          LinkedList messages = reader.readMessages(tag);
          int count = messages.size();
          for (int index = 0; index < count; index++)
          {
            byte[] bytes = (byte[])messages.get(index);
            WMPFBaseRequest parsedRequest = new WMPFBaseRequest();
            InputReader messageReader = new InputReader(bytes, unknownTagHandler);
            
            boolean hasMore = true;
            while (hasMore)
            {
              // The nested reader is applied to the new object field by field until
              // populateBuilderWithField reports false.
              int fieldNumber = getNextFieldNumber(messageReader);
              hasMore = parsedRequest.populateBuilderWithField(messageReader, parsedRequest, fieldNumber);
            }
            request.baseRequest = parsedRequest;
          }
          return 0;
        }
        // -1 tells the caller this tag is not one of this message's fields.
        return -1;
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
    // The length goes first so the reader can size its buffer and skip the array read entirely
    // when it is 0.
    parcel.writeInt(bytes.length);
    if (bytes.length > 0) {
      parcel.writeByteArray(bytes);
    }
  }
}
