/*
 * Wraps CountDownTimer so that each tick and the finish are written to the launcher's log, and the
 * timer does nothing else.
 */
package unnamed;

import android.os.CountDownTimer;

/** The launcher's session timer: logs each interval and the end of the period. */
public final class AppTimer extends CountDownTimer {
    public AppTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2500 ms left is logged as 2 s.
        LogUtils.log("MainActivity | timer | " + millisUntilFinished / 1000 + " s left", false);
    }

    @Override
    public void onFinish() {
        LogUtils.log("MainActivity | timer | finished", false);
    }
}
