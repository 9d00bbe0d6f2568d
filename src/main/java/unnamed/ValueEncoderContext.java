/*
 * Forwards a single value to a ProtobufDataEncoderContext under fieldDescriptor, passing
 * skipDefault along; a boolean goes out as 1 or 0.
 */
package unnamed;

import java.io.IOException;

/**
 * Takes at most one value; once one add has run, either add throws EncodingException.
 */
public final class ValueEncoderContext implements FirebaseValueEncoderContext {
    /**
     * The constructor does not set it, so it starts null and must be assigned before add, or the
     * sink receives null.
     */
    public FieldDescriptor fieldDescriptor;
    public final ProtobufDataEncoderContext sink;
    public boolean encoded = false;
    public boolean skipDefault = false;

    public ValueEncoderContext(ProtobufDataEncoderContext sink) {
        this.sink = sink;
    }

    @Override
    public final FirebaseValueEncoderContext add(String value) throws IOException {
        if (this.encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        // The flag is set before the sink call, so the context counts as used even if that call
        // throws.
        this.encoded = true;
        this.sink.add(this.fieldDescriptor, value, this.skipDefault);
        return this;
    }

    @Override
    public final FirebaseValueEncoderContext add(boolean value) throws IOException {
        if (this.encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        this.sink.add(this.fieldDescriptor, value ? 1 : 0, this.skipDefault);
        return this;
    }
}
