/*
 * Unchecked wrapper that keeps an IOException both as a final field and as a mutable one.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends RuntimeException {
    public final IOException cause;
    public IOException pendingCause;

    public WrappedIOException(IOException cause) {
        super(cause);
        this.cause = cause;
        pendingCause = cause;
    }
}
