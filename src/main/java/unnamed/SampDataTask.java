/*
 * Runnable that carries a SAMP activity and a byte array. For kind 12 it passes both to
 * SAMP.runOnInputEnd; any other kind does nothing.
 */
package unnamed;

import com.ralnetix.core.SAMP;

/** SAMP's native calls that carry a byte array, chosen by kind. */
public final class SampDataTask implements Runnable {
    private final SAMP activity;
    private final int kind;
    /**
     * Held by reference, so changes made to the array before run are what the call sees.
     */
    private final byte[] data;

    public SampDataTask(SAMP activity, int kind, byte[] data) {
        this.activity = activity;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12:
                SAMP.runOnInputEnd(activity, data);
                break;
        }
    }
}
