// Stand-in for the protobuf runtime's UninitializedMessageException: a required field is missing.
package net.jarlehansen.protobuf;

import java.io.IOException;

public class UninitializedMessageException extends IOException {
    public UninitializedMessageException(String message) {
        super(message);
    }
}
