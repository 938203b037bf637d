// Stand-in for the protobuf runtime's unknown-tag handler: told of each field a reader skips.
package net.jarlehansen.protobuf;

public interface UnknownTagHandler {
    void unknownTag(int fieldNumber);
}
