package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.SerializationDelegatingTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * Adapter for a type with a cyclic dependency. Reading and writing are handed to the delegate
 * once it has been set.
 *
 */
public class DelegatingTypeAdapter extends SerializationDelegatingTypeAdapter {
    public TypeAdapter delegate = null;

    /**
     * Reads an instance using the delegate.
     */
    @Override
    public final Object read(JsonReader reader) throws IOException {
        // The field is read once into a local, so the check and the call see the same value.
        TypeAdapter delegate = this.delegate;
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
        TypeAdapter delegate = this.delegate;
        if (delegate != null) {
            delegate.write(writer, objectToWrite);
            return;
        }
        // If reportError returns, nothing is written.
        Diagnostics.reportError("Adapter for type with cyclic dependency has been used"
                + " before dependency has been resolved");
    }

    @Override
    public final TypeAdapter getSerializationDelegate() {
        TypeAdapter delegate = this.delegate;
        if (delegate != null) {
            return delegate;
        } else {
            Diagnostics.reportError("Adapter for type with cyclic dependency has been used"
                    + " before dependency has been resolved");
            return null;
        }
    }
}
