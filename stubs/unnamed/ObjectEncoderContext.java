// Stand-in for firebase-encoders' ObjectEncoderContext: the sink a field is added to.
package unnamed;

import java.io.IOException;

/**
 * The real interface has many more add overloads.
 */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
