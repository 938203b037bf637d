// Stand-in for the protobuf runtime's ComputeSizeUtil: wire sizes of the fields that OutputWriter writes.
package net.jarlehansen.protobuf;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class ComputeSizeUtil {
    /** List element type 1: strings, the only one the messages use. */
    public static final int LIST_STRING = 1;

    private ComputeSizeUtil() {
    }

    public static int varintSize(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    static int tagSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    public static int computeIntegerSize(int fieldNumber, int value) {
        return tagSize(fieldNumber) + varintSize(value);
    }

    public static int computeLongSize(int fieldNumber, long value) {
        return tagSize(fieldNumber) + varintSize(value);
    }

    public static int computeBooleanSize(int fieldNumber, boolean value) {
        return tagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        return computeMessageSize(fieldNumber, value.getBytes(StandardCharsets.UTF_8).length);
    }

    public static int computeMessageSize(int fieldNumber, int size) {
        return tagSize(fieldNumber) + varintSize(size) + size;
    }

    public static int computeListSize(int fieldNumber, int type, List<?> list) {
        // Only string lists are sized; any other element type throws here, while the protobuf
        // runtime sizes lists of other element types too.
        if (type != LIST_STRING) {
            throw new IllegalArgumentException("unsupported list type " + type);
        }
        int size = 0;
        for (Object item : list) {
            size += computeStringSize(fieldNumber, (String) item);
        }
        return size;
    }
}
