package unnamed;

import java.io.IOException;

/**
 * Takes at most one value; once b or c has run, either call throws zz.
 */
public final class ValueEncoderContext implements ri1 {
    public FieldDescriptor fieldDescriptor;
    public final rv0 sink;
    public boolean encoded = false;
    /**
     * Passed unchanged to every sink call.
     */
    public boolean skipDefault = false;

    public ValueEncoderContext(rv0 objectEncoderSink) {
        this.sink = objectEncoderSink;
    }

    @Override
    public final ri1 b(String str) throws IOException {
        if (this.encoded) {
            throw new zz("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        this.sink.i(this.fieldDescriptor, str, this.skipDefault);
        return this;
    }

    @Override
    public final ri1 c(boolean z) throws IOException {
        if (this.encoded) {
            throw new zz("Cannot encode a second value in the ValueEncoderContext");
        }
        this.encoded = true;
        // Booleans reach the sink as the int 1 or 0.
        this.sink.c(this.fieldDescriptor, z ? 1 : 0, this.skipDefault);
        return this;
    }
}
