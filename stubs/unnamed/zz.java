// Stand-in for firebase-encoders' EncodingException.
package unnamed;

public final class zz extends RuntimeException {
    public zz(String message) {
        super(message);
    }
}
