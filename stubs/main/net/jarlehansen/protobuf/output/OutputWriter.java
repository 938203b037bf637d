// Stand-in for the protobuf runtime's OutputWriter: writes fields in the protobuf wire format.
package net.jarlehansen.protobuf.output;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.jarlehansen.protobuf.ComputeSizeUtil;

public class OutputWriter {
    static final int VARINT = 0, LENGTH_DELIMITED = 2;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void varint(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void tag(int fieldNumber, int wireType) {
        varint((fieldNumber << 3) | wireType);
    }

    public void writeInteger(int fieldNumber, int value) {
        writeLong(fieldNumber, value);
    }

    public void writeLong(int fieldNumber, long value) {
        tag(fieldNumber, VARINT);
        varint(value);
    }

    public void writeBoolean(int fieldNumber, boolean value) {
        writeLong(fieldNumber, value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeMessage(fieldNumber, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Writes the tag and length of a nested message; the caller then writes its fields. */
    public void writeMessage(int fieldNumber, int size) {
        tag(fieldNumber, LENGTH_DELIMITED);
        varint(size);
    }

    public void writeList(int fieldNumber, int type, List<?> list) {
        // As in ComputeSizeUtil.computeListSize, only string lists are written, and any other
        // element type throws.
        if (type != ComputeSizeUtil.LIST_STRING) {
            throw new IllegalArgumentException("unsupported list type " + type);
        }
        for (Object item : list) {
            writeString(fieldNumber, (String) item);
        }
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
