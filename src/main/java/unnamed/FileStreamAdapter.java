/*
 * Wraps a FileOutputStream so callers can write to it and flush it but cannot close it. Every
 * write and flush goes straight to the wrapped stream, and close does nothing, so the stream stays
 * open until whoever holds it closes it.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileStreamAdapter extends OutputStream {
    /**
     * Public, so the owner can still reach the real stream to close it.
     */
    public final FileOutputStream stream;

    public FileStreamAdapter(FileOutputStream stream) {
        this.stream = stream;
    }

    // Closing is a no-op: the wrapped stream stays open.
    @Override
    public final void close() {
    }

    @Override
    public final void flush() throws IOException {
        this.stream.flush();
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        this.stream.write(bytes);
    }

    @Override
    public final void write(int value) throws IOException {
        this.stream.write(value);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.stream.write(bytes, offset, length);
    }
}
