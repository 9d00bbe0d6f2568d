package unnamed;

import java.io.IOException;

/** JSON that could not be read. */
public class JsonReadException extends IOException {
}
