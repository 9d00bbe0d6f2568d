// Stand-in for firebase-encoders' ValueEncoderContext: takes one String (b) or boolean (c) value.
package unnamed;

import java.io.IOException;

public interface ri1 {
    ri1 b(String value) throws IOException;

    ri1 c(boolean value) throws IOException;
}
