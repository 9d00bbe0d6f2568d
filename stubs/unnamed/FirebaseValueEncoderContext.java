// Stand-in for firebase-encoders' ValueEncoderContext: takes one String or boolean value.
package unnamed;

import java.io.IOException;

/**
 * The real interface also takes numbers and byte arrays.
 */
public interface FirebaseValueEncoderContext {
    FirebaseValueEncoderContext add(String value) throws IOException;

    FirebaseValueEncoderContext add(boolean value) throws IOException;
}
