// Stand-in for com.tencent.mm.protobuf.BaseProtoBuf: a message drives its own fields through op() (0 write, 1 size, 2 parse, 3 one field).
package com.tencent.mm.protobuf;

import java.io.IOException;

import net.jarlehansen.protobuf.UnknownTagHandler;
import net.jarlehansen.protobuf.input.InputReader;
import net.jarlehansen.protobuf.output.OutputWriter;

public abstract class BaseProtoBuf {
    protected final UnknownTagHandler unknownTagHandler =
            fieldNumber -> android.util.Log.d("BaseProtoBuf", "skipped unknown field " + fieldNumber);

    protected abstract int op(int opCode, Object... args) throws IOException;

    public static int getNextFieldNumber(InputReader reader) throws IOException {
        return reader.getNextFieldNumber();
    }

    public int computeSize() {
        try {
            return op(1);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeFields(OutputWriter writer) throws IOException {
        op(0, writer);
    }

    public byte[] toByteArray() throws IOException {
        OutputWriter writer = new OutputWriter();
        writeFields(writer);
        return writer.toByteArray();
    }

    public BaseProtoBuf parseFrom(byte[] data) throws IOException {
        op(2, data);
        return this;
    }

    /** Hands one field to op(3); false when the message doesn't know that field number. */
    public boolean populateBuilderWithField(InputReader reader, BaseProtoBuf target, int fieldNumber) throws IOException {
        return op(3, reader, target, fieldNumber) == 0;
    }
}
