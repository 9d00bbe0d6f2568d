// Stand-in for firebase-encoders' ObjectEncoder: writes the fields of a value into an ObjectEncoderContext.
package unnamed;

import java.io.IOException;

/**
 * Untyped here; the real interface is generic.
 */
public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
