// Stand-in for firebase-encoders-proto's ProtobufDataEncoderContext: adds a String (i) or int (c) field.
package unnamed;

import java.io.IOException;

public interface rv0 {
    void i(FieldDescriptor field, String value, boolean skipDefault) throws IOException;

    void c(FieldDescriptor field, int value, boolean skipDefault) throws IOException;
}
