/*
 * Output stream exposing its live internal buffer, which may exceed the bytes written.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        return buf;
    }
    public ExposedByteArrayStream(int size) {
        super(size);
    }
}
