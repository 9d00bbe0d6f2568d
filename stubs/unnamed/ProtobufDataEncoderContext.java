// Stand-in for firebase-encoders-proto's ProtobufDataEncoderContext: adds a String or int field.
package unnamed;

import java.io.IOException;

public interface ProtobufDataEncoderContext {
    void add(FieldDescriptor field, String value, boolean skipDefault) throws IOException;

    void add(FieldDescriptor field, int value, boolean skipDefault) throws IOException;
}
