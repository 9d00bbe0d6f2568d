/*
 * Single-argument function with two behaviors chosen by kind. Kind 0 turns a File into a
 * CanonicalFile built from its canonical absolute path. Any other kind formats a preferences map
 * entry as an indented "name = value" line. The two shared static instances cover one kind each.
 * Any exception, checked ones included, leaves invoke as it is, without wrapping.
 */
package unnamed;

import java.io.File;
import java.util.Map;

public final class FileAndEntryMapper extends SuspendLambdaBase implements UnaryFunction {
    public final int kind;
    public static final FileAndEntryMapper canonicalFileMapper = new FileAndEntryMapper(1, 0);
    public static final FileAndEntryMapper entryFormatter = new FileAndEntryMapper(1, 1);

    public FileAndEntryMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object source) {
        try {
            switch(this.kind) {
                case 0: {
                    File file = (File)source;
                    // Throws NullPointerException on a null file before any I/O.
                    file.getClass();
                    String canonicalPath = file.getCanonicalFile().getAbsolutePath();
                    return new CanonicalFile(canonicalPath);
                }
                default: {
                    Map.Entry entry = (Map.Entry)source;
                    entry.getClass();
                    Object value = entry.getValue();
                    String formattedValue;
                    // Byte arrays print element by element, so {1, -2} gives "[1, -2]";
                    // String.valueOf would only print the array's type and hash.
                    if (value instanceof byte[]) {
                        StringBuilder formatter = new StringBuilder();
                        formatter.append("[");
                        int index = 0;
                        for (byte element : (byte[])value) {
                            index += 1;
                            if (index > 1) {
                                formatter.append(", ");
                            }

                            formatter.append(element);
                        }

                        formatter.append("]");
                        formattedValue = formatter.toString();
                    } else {
                        formattedValue = String.valueOf(value);
                    }

                    StringBuilder builder = new StringBuilder();
                    builder.append("  ");
                    // The key must be a PreferencesKey. The output looks like "  name = value".
                    builder.append(((PreferencesKey)entry.getKey()).name);
                    builder.append(" = ");
                    builder.append(formattedValue);
                    return builder.toString();
                }
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Erasure makes the cast unchecked, so a checked exception such as IOException from
     * getCanonicalFile escapes without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
