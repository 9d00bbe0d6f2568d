package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Adapter for a type with a cyclic dependency. Reading and writing are handed to the delegate
 * once it has been set.
 *
 */
public class DelegatingTypeAdapter extends DelegateExposingAdapter {
    public ResolvedAdapter delegate = null;

    /**
     * Reads an instance using the delegate.
     */
    @Override
    public final Object read(JsonReader reader) throws MalformedURLException, UnknownHostException, JsonReadException {
        // The field is read once into a local, so the check and the call see the same value.
        ResolvedAdapter delegate = this.delegate;
        if (delegate != null) {
            return delegate.read(reader);
        }
        Diagnostics.reportError("Adapter for type with cyclic dependency has been used"
                + " before dependency has been resolved");
        // If reportError returns, the read yields null.
        return null;
    }

    /**
     * Writes out an instance using the delegate.
     */
    @Override
    public final void write(JsonWriter writer, Object objectToWrite) throws IOException {
        ResolvedAdapter delegate = this.delegate;
        if (delegate != null) {
            delegate.write(writer, objectToWrite);
            return;
        }
        // If reportError returns, nothing is written.
        Diagnostics.reportError("Adapter for type with cyclic dependency has been used"
                + " before dependency has been resolved");
    }

    @Override
    public final ResolvedAdapter getDelegate() {
        ResolvedAdapter delegate = this.delegate;
        if (delegate != null) {
            return delegate;
        } else {
            Diagnostics.reportError("Adapter for type with cyclic dependency has been used"
                    + " before dependency has been resolved");
            return null;
        }
    }
}
