// Stand-in for the protobuf runtime's InputReader: reads fields in the protobuf wire format, tag by tag.
package net.jarlehansen.protobuf.input;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import net.jarlehansen.protobuf.UnknownTagHandler;

public class InputReader {
    private final byte[] data;
    private final UnknownTagHandler unknownTagHandler;
    private int pos;
    private int tag;

    public InputReader(byte[] data, UnknownTagHandler unknownTagHandler) {
        this.data = data;
        this.unknownTagHandler = unknownTagHandler;
    }

    /** Reads the next tag; 0 at the end of the data. */
    public int getNextFieldNumber() throws IOException {
        tag = pos < data.length ? (int) varint() : 0;
        return tag >>> 3;
    }

    private long varint() throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos >= data.length) {
                throw new IOException("truncated varint");
            }
            byte b = data[pos++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("malformed varint");
    }

    private byte[] bytes() throws IOException {
        int length = (int) varint();
        if (length < 0 || pos + length > data.length) {
            throw new IOException("truncated field");
        }
        byte[] value = new byte[length];
        System.arraycopy(data, pos, value, 0, length);
        pos += length;
        return value;
    }

    public int readInteger(int fieldNumber) throws IOException {
        return (int) varint();
    }

    public long readLong(int fieldNumber) throws IOException {
        return varint();
    }

    public boolean readBoolean(int fieldNumber) throws IOException {
        return varint() != 0;
    }

    public String readString(int fieldNumber) throws IOException {
        return new String(bytes(), StandardCharsets.UTF_8);
    }

    /** The nested message under the current tag; each later occurrence comes with its own tag. */
    public LinkedList<byte[]> readMessages(int fieldNumber) throws IOException {
        LinkedList<byte[]> messages = new LinkedList<>();
        messages.add(bytes());
        return messages;
    }

    /** Skips the content of the tag just read, which the message didn't know. */
    public void getPreviousTagDataTypeAndReadContent() throws IOException {
        switch (tag & 7) {
            case 0: varint(); break;
            case 1: pos += 8; break;
            case 2: bytes(); break;
            case 5: pos += 4; break;
            default: throw new IOException("unsupported wire type " + (tag & 7));
        }
        if (unknownTagHandler != null) {
            unknownTagHandler.unknownTag(tag >>> 3);
        }
    }
}
