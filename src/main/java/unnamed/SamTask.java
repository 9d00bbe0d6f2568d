package unnamed;

import com.ralnetix.core.SAMP;

/** SAMP's UI-thread and native-call tasks, chosen by kind. */
public final class SamTask implements Runnable {
    private final SAMP a;
    private final int kind;

    public SamTask(SAMP activity, int kind) {
        this.a = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SAMP.runHideInputLayout(a);
                break;
            case 1:
                SAMP.runSetDeviceInfo(a);
                break;
            case 2:
                SAMP.runInitializeSAMP(a);
                break;
            case 3:
                SAMP.runHideDialog(a);
                break;
            case 4:
                SAMP.runHideWithoutReset(a);
                break;
            case 5:
                SAMP.runShowWithoutReset(a);
                break;
            case 6:
                a.onEventBackPressed();
                break;
            case 7:
                SAMP.runSetLauncherVersion(a);
                break;
        }
    }
}
