/*
 * Runnable that maps a kind number to one call on the SAMP activity, so one class can be posted
 * for any of these calls. Kinds 0 to 5 and 7 call SAMP's static run methods with the activity,
 * kind 6 calls onEventBackPressed, and any other kind does nothing.
 */
package unnamed;

import com.ralnetix.core.SAMP;

/** SAMP's UI-thread and native-call tasks, chosen by kind. */
public final class SampTask implements Runnable {
    private final SAMP activity;
    private final int kind;

    public SampTask(SAMP activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SAMP.runHideInputLayout(activity);
                break;
            case 1:
                SAMP.runSetDeviceInfo(activity);
                break;
            case 2:
                SAMP.runInitializeSAMP(activity);
                break;
            case 3:
                SAMP.runHideDialog(activity);
                break;
            case 4:
                SAMP.runHideWithoutReset(activity);
                break;
            case 5:
                SAMP.runShowWithoutReset(activity);
                break;
            case 6:
                activity.onEventBackPressed();
                break;
            case 7:
                SAMP.runSetLauncherVersion(activity);
                break;
        }
    }
}
