package unnamed;

/** Precondition failures; the same failure as Diagnostics.fail. */
public final class Preconditions {
    public static void fail(String message) {
        Diagnostics.fail(message);
    }
}
