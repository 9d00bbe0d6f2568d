/*
 * Shows the cache-unpacking screen. After checking that every required child view exists, it keeps
 * four of them in a binding and registers an enabled back-press callback for the view's lifetime.
 * When the static MainActivity.config is set, it also observes that object's cacheUnpacked and
 * unpackProgress LiveData and starts an UnpackHandler coroutine, so each view creation with a
 * non-null config starts a new one. onDestroyView detaches both observers from whatever config is
 * current then.
 */
package com.ralnetix.launcher.unpacking;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnetix.launcher.MainActivity;

import game.samp.ru.R;
import unnamed.ConfigList;
import unnamed.BackCallback;
import unnamed.BaseFragment;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import unnamed.Diagnostics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import unnamed.ViewBindings;
import kotlinx.coroutines.CoroutineStart;
import unnamed.QuadBinding;
import unnamed.NavHelper;
import unnamed.StandaloneCoroutine;
import kotlinx.coroutines.Dispatchers;
import unnamed.UnpackHandler;
import unnamed.UnpackObserver;

public final class UnpackingFragment extends BaseFragment {

    public QuadBinding binding;
    /**
     * Selector 0 is attached to cacheUnpacked and selector 1 to unpackProgress. Both instances
     * live as long as the fragment and are reused by each view.
     */
    public final UnpackObserver doneObserver = new UnpackObserver(this, 0);
    public final UnpackObserver progressObserver = new UnpackObserver(this, 1);

    public UnpackingFragment() {
        super(R.layout.fragment_unpacking);
    }

    @Override
    public final void onViewCreated(View view) {
        // Each lookup assigns missingId before its null check. When a view is missing, missingId still holds that
        // view's id, and the failure message below names it.
        int missingId = R.id.imageView;
        final ImageView unpackingImageView = (ImageView) ViewBindings.findChildViewById(view, missingId);

        if (unpackingImageView != null) {
            missingId = R.id.linearLayout;
            // imageView, linearLayout and unpackingProgressLayout are only checked for presence
            // and are not kept in the binding.
            final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);

            if (linearLayout != null) {
                missingId = R.id.unpackingFileTextView;
                final TextView unpackingFileTextView = (TextView) ViewBindings.findChildViewById(view, missingId);

                if (unpackingFileTextView != null) {
                    missingId = R.id.unpackingProgressBar;
                    final ProgressBar unpackingProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, missingId);

                    if (unpackingProgressBar != null) {
                        missingId = R.id.unpackingProgressLayout;
                        final LinearLayout unpackingProgressLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);

                        if (unpackingProgressLayout != null) {
                            missingId = R.id.unpackingProgressTextView;
                            final TextView unpackingProgressTextView = (TextView) ViewBindings.findChildViewById(view, missingId);

                            if (unpackingProgressTextView != null) {
                                missingId = R.id.unpackingStatusTextView;
                                final TextView unpackingStatusTextView = (TextView) ViewBindings.findChildViewById(view, missingId);

                                if (unpackingStatusTextView != null) {
                                    final ConstraintLayout rootView = (ConstraintLayout) view;
                                    // The binding holds the file text as first, the progress bar
                                    // as second, the progress text as third and the status text as
                                    // fourth.
                                    binding = new QuadBinding(unpackingFileTextView, unpackingProgressBar, unpackingProgressTextView, unpackingStatusTextView, 6);
                                    final BackCallback callback = new BackCallback(true);
                                    // Because it is tied to the view lifecycle owner, the callback
                                    // is removed from the dispatcher when this view is destroyed.
                                    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
                                    final ConfigList config = MainActivity.config;

                                    // config is a static field. When it is null, no
                                    // observers attach and no unpack job starts.
                                    if (config != null) {
                                        // Observers use the view lifecycle owner, so updates stop
                                        // reaching them once this view is destroyed.
                                        config.cacheUnpacked.observe(getViewLifecycleOwner(), doneObserver);
                                        ConfigList configReadAgain = MainActivity.config;
                                        configReadAgain.unpackProgress.observe(getViewLifecycleOwner(), progressObserver);
                                        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
                                        CoroutineContext ioContext = Dispatchers.getIO();
                                        UnpackHandler unpackJob = new UnpackHandler();
                                        CoroutineContext scopeContext = NavHelper.combineContexts(context, ioContext, true);
                                        // Default is added only when the combined context has no
                                        // dispatcher and is not Default itself.
                                        CoroutineContext defaultContext = scopeContext != Dispatchers.getDefault() && scopeContext.get(ContinuationInterceptor.Key) == null ? scopeContext.plus(Dispatchers.getDefault()) : scopeContext;
                                        AbstractCoroutine coroutine = new StandaloneCoroutine(defaultContext, true);
                                        // The coroutine starts right away, and onViewCreated
                                        // returns without waiting for the unpack to finish.
                                        coroutine.start(CoroutineStart.DEFAULT, coroutine, unpackJob);
                                    }

                                    // Returning here skips the missing-view failure below.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a required view is absent; missingId is the id of the first one not found.
        final Resources resources = view.getResources();
        // getResourceName gives the full package:type/entry name for the id, so the message names
        // the missing view.
        final String resource = resources.getResourceName(missingId);
        final String msg = "Missing required view with ID: ".concat(resource);
        Diagnostics.fail(msg);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        final ConfigList config = MainActivity.config;

        // This is the same null guard used at registration. If config changed since then,
        // removal targets the new instance.
        if (config != null) {
            // Removing these same instances lets the next view register them again under its own
            // lifecycle owner.
            config.cacheUnpacked.removeObserver(doneObserver);
            ConfigList configReadAgain = MainActivity.config;
            configReadAgain.unpackProgress.removeObserver(progressObserver);
        }
    }
}
