/*
 * Turns connectivity and power-save broadcasts into values on MainActivity's shared states and
 * logs each one. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.PowerManager;

import com.ralnetix.launcher.MainActivity;

/** Publishes network and power-save changes to MainActivity's states. */
public final class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The default is false, so no active network, or a network without capabilities,
            // publishes false.
            boolean available = false;
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
            if (caps != null) {
                // Only Wi-Fi, cellular, Ethernet or Bluetooth transport counts as available; a
                // network with any other transport alone reports false.
                available = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
            }
            MainActivity.networkAvailable.setValue(available);
            LogUtils.log("ConnectivityReceiver | network | " + available, false);
        } else if (PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(action)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The mode is read from PowerManager because this broadcast carries no value of its
            // own.
            MainActivity.powerSaveMode.setValue(pm.isPowerSaveMode());
            LogUtils.log("ConnectivityReceiver | powerSave | " + pm.isPowerSaveMode(), false);
        }
    }
}
