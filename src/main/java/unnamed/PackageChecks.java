/*
 * Reports whether this app was installed by the store package "com.android.vending". It asks the
 * package manager for the installer recorded for the app's own package.
 */
package unnamed;

import android.content.Context;

/** Whether the launcher came from the app store; the store then updates it, not the launcher. */
public final class PackageChecks {
    public static boolean isInstalled(Context context) {
        // Calling equals on the literal makes a null installer, as for a sideloaded install, give
        // false instead of throwing.
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
