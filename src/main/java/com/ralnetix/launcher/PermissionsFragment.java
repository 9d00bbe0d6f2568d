/*
 * Decides whether the launcher can leave this screen by checking that the active network has
 * Wi-Fi, cellular, ethernet or Bluetooth transport. onViewCreated binds the button and message
 * text, runs the check, and then either navigates to the config fragment or shows the
 * network-connection text. onResume repeats the check and navigates when connected. The
 * waitingForNetwork flag makes the next onResume clear itself and show the network text again if
 * the device is still offline. showPermissionInfo shows the button together with the permissions
 * text, and every method that reads binding needs onViewCreated to have set it first.
 */
package com.ralnetix.launcher;

import static android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH;
import static android.net.NetworkCapabilities.TRANSPORT_CELLULAR;
import static android.net.NetworkCapabilities.TRANSPORT_ETHERNET;
import static android.net.NetworkCapabilities.TRANSPORT_WIFI;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.LogUtils;
import unnamed.Diagnostics;
import unnamed.PairBinding;
import unnamed.ViewBindings;
import unnamed.NavHelper;
import unnamed.PermissionCallback;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ClickAdapter;
import unnamed.PermissionContract;
import unnamed.NullChecks;
import unnamed.BaseFragment;

/**
 * The same connectivity test appears three times, once in onViewCreated and twice in onResume, so
 * a change to which transports count as connected must be made in each copy.
 */
public final class PermissionsFragment extends BaseFragment {
    /**
     * Holds the permission button and the message text; it stays null until onViewCreated has
     * found all three required views, and each reader throws through NullChecks.throwUninitialized
     * while it is null.
     */
    public PairBinding binding;
    /**
     * When true, the next onResume clears it and, if still offline, shows the network text again;
     * when false, an offline onResume leaves the screen as it is.
     */
    public boolean waitingForNetwork;
    public final ActivityResultLauncher permissionLauncher;

    public PermissionsFragment() {
        super(game.samp.ru.R.layout.fragment_permissions);
        // Registration sits in the constructor because AndroidX accepts registerForActivityResult
        // only before the fragment is created; this launcher pairs contract 1 with callback
        // variant 0 and is not kept in a field.
        registerForActivityResult(new PermissionContract(1), new PermissionCallback(this, 0));
        // Pairs contract 2 with callback variant 1 on this fragment, and is kept so it can be
        // launched after registration.
        permissionLauncher = registerForActivityResult(new PermissionContract(2),
                new PermissionCallback(this, 1));
    }

    @Override
    public void onViewCreated(View view) {
        // missingId always holds the id currently being looked up, so when a lookup fails the
        // message at the end names it; with imageView present and permissionButton absent, for
        // example, the message names permissionButton.
        int missingId = game.samp.ru.R.id.imageView;
        if ((ImageView) ViewBindings.findChildViewById(view, game.samp.ru.R.id.imageView) != null) {
            missingId = game.samp.ru.R.id.permissionButton;
            Button btn = (Button) ViewBindings.findChildViewById(view, game.samp.ru.R.id.permissionButton);
            if (btn != null) {
                missingId = game.samp.ru.R.id.permissionTextView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, game.samp.ru.R.id.permissionTextView);
                if (textView != null) {
                    ConstraintLayout root = (ConstraintLayout) view;
                    // Stored before any branch below reads binding, so the null guards later in
                    // this method always pass.
                    this.binding = new PairBinding(btn, textView, 20, false);
                    btn.setOnClickListener(new ClickAdapter(4, this));

                    // getContext returns null when the fragment is detached; connected then stays
                    // false and the offline text is shown.
                    Context ctx = getContext();
                    boolean connected = false;

                    if (ctx != null) {
                        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

                        // getActiveNetwork returns null when there is no default network, and
                        // getNetworkCapabilities returns null for a network the system no longer
                        // knows; both cases count as not connected.
                        Network net = cm.getActiveNetwork();
                        if (net != null) {
                            NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                            if (caps != null) {
                                // Wi-Fi, cellular, ethernet or Bluetooth transport
                                connected = caps.hasTransport(TRANSPORT_WIFI)
                                        || caps.hasTransport(TRANSPORT_CELLULAR)
                                        || caps.hasTransport(TRANSPORT_ETHERNET)
                                        || caps.hasTransport(TRANSPORT_BLUETOOTH);
                            }
                        }
                    }

                    // When connected, the method logs and moves straight to the config fragment,
                    // so neither the offline text nor the button is shown.
                    if (connected) {
                        unnamed.LogUtils.logDebug("PermissionsFragment | checkPermission start", false);
                        unnamed.LogUtils.logInfo("PermissionsFragment | initConfigFragment start");
                        unnamed.NavHelper.findNavController(this)
                                .navigate(game.samp.ru.R.id.goToConfigFragmentFromPermissionsFragment, null);
                    } else {
                        // When offline, the network-connection string goes into the text view,
                        // which is then made visible; the button's visibility is not changed here.
                        PairBinding bindingForText = this.binding;
                        if (bindingForText == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        ((TextView) bindingForText.textView).setText(getString(game.samp.ru.R.string.GiveNetworkConnectionText));
                        PairBinding bindingForShow = this.binding;
                        if (bindingForShow == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                        }
                        bindingForShow.textView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
        }
        // Reached only when one of the three lookups returned null; missingId then names the first
        // view that was not found.
        Diagnostics.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Shows the button and replaces the message with the permissions text; it must run after
     * onViewCreated, or the guard throws for binding.
     */
    public final void showPermissionInfo() {
        PairBinding bindingForButton = this.binding;
        if (bindingForButton == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        bindingForButton.button.setVisibility(View.VISIBLE);
        PairBinding bindingForText = this.binding;
        if (bindingForText == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        ((TextView) bindingForText.textView).setText(getString(game.samp.ru.R.string.GivePermissionsInfoText));
        PairBinding bindingForShow = this.binding;
        if (bindingForShow == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
        }
        bindingForShow.textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean connected = false;

        // The flag is cleared before the check, so the offline text is shown again at most once
        // for each time the flag is set.
        if (waitingForNetwork) {
            waitingForNetwork = false;
            Context ctx = getContext();
            if (ctx != null) {
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

                Network net = cm.getActiveNetwork();
                if (net != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                    if (caps != null) {
                        connected = caps.hasTransport(TRANSPORT_WIFI)
                                || caps.hasTransport(TRANSPORT_CELLULAR)
                                || caps.hasTransport(TRANSPORT_ETHERNET)
                                || caps.hasTransport(TRANSPORT_BLUETOOTH);
                    }
                }
            }

            // This is the same navigation as in onViewCreated, and the return skips the offline
            // text.
            if (connected) {
                unnamed.LogUtils.logDebug("PermissionsFragment | checkPermission start", false);
                unnamed.LogUtils.logInfo("PermissionsFragment | initConfigFragment start");
                unnamed.NavHelper.findNavController(this)
                        .navigate(game.samp.ru.R.id.goToConfigFragmentFromPermissionsFragment, null);
                return;
            }

            // Still offline after waiting, so the network-connection text is put back and made
            // visible.
            PairBinding bindingForText = this.binding;
            if (bindingForText == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            ((TextView) bindingForText.textView).setText(getString(game.samp.ru.R.string.GiveNetworkConnectionText));
            PairBinding bindingForShow = this.binding;
            if (bindingForShow == null) {
                NullChecks.throwUninitialized("binding");
                throw null;
            }
            bindingForShow.textView.setVisibility(View.VISIBLE);
            return;
        }

        // Else-ветка (если не ждём сеть)
        Context ctx = getContext();
        // Without the flag, the check only decides whether to navigate.
        if (ctx != null) {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network net = cm.getActiveNetwork();
            if (net != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                if (caps != null) {
                    connected = caps.hasTransport(TRANSPORT_WIFI)
                            || caps.hasTransport(TRANSPORT_CELLULAR)
                            || caps.hasTransport(TRANSPORT_ETHERNET)
                            || caps.hasTransport(TRANSPORT_BLUETOOTH);
                }
            }
        }

        // Offline without the flag, nothing changes, so whatever text onViewCreated or
        // showPermissionInfo set stays on screen.
        if (!connected) return;

        unnamed.LogUtils.logDebug("PermissionsFragment | checkPermission start", false);
        unnamed.LogUtils.logInfo("PermissionsFragment | initConfigFragment start");
        unnamed.NavHelper.findNavController(this)
                .navigate(game.samp.ru.R.id.goToConfigFragmentFromPermissionsFragment, null);
    }
}
