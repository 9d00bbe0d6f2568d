/*
 * Drives the download screen. onViewCreated checks ten views, keeps eight in a DownloadBinding,
 * calls initDownloader, enables the repeat button, and attaches observers to
 * MainActivity.powerSaveMode and to seven view model states: status, detail, progress, finish,
 * crash, unavailable and try again. onStart attaches the same eight observer fields again. onStop
 * clears downloadStarted and detaches them: the seven view model pairs by instance, and
 * powerSaveMode by removing every observer bound to this view's lifecycle owner. The view model
 * comes from a lazy built in the constructor, and binding must be set before anything reads it.
 */
package com.ralnetix.launcher.download;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnetix.launcher.MainActivity;

import java.util.Iterator;
import java.util.Map;

import unnamed.LogUtils;
import unnamed.Diagnostics;
import unnamed.ViewBindings;
import unnamed.ObserverOwner;
import androidx.lifecycle.LifecycleOwner;
import unnamed.DownloadObserver;
import unnamed.ClickAdapter;
import unnamed.DownloadViewModelProvider;
import unnamed.DownloadBinding;
import unnamed.NullChecks;
import unnamed.BaseFragment;
import unnamed.DownloadViewModel;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import unnamed.MutableState;
import androidx.lifecycle.Observer;

public final class DownloadFragment extends BaseFragment {
  /**
   * Set in onViewCreated once all ten required views are found; readers throw through
   * NullChecks.throwUninitialized while it is null.
   */
  public DownloadBinding binding;
  
  /**
   * Reset to false each time a view is created and each time the fragment stops.
   */
  public boolean downloadStarted;
  
  /**
   * Yields the DownloadViewModel from DownloadViewModelProvider on the first getValue; NONE mode
   * does no locking, so it must be read from one thread.
   */
  public final Lazy viewModelLazy;
  
  public final DownloadObserver statusObserver;
  
  public final DownloadObserver detailObserver;
  
  public final DownloadObserver percentObserver;
  
  public final DownloadObserver finishObserver;
  
  public final DownloadObserver crashObserver;
  
  public final DownloadObserver failureObserver;
  
  public final DownloadObserver retryObserver;
  
  public final DownloadObserver powerSaveObserver;
  
  public DownloadFragment() {
    super(game.samp.ru.R.layout.fragment_download);
    DownloadViewModelProvider viewModelProvider = new DownloadViewModelProvider(2, this);
    this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, viewModelProvider);
    // Each of the eight observers is created once, so the instance attached in onViewCreated or
    // onStart is the same one that onStop removes.
    this.statusObserver = new DownloadObserver(this, 0);
    this.detailObserver = new DownloadObserver(this, 1);
    this.percentObserver = new DownloadObserver(this, 2);
    this.finishObserver = new DownloadObserver(this, 3);
    this.crashObserver = new DownloadObserver(this, 4);
    this.failureObserver = new DownloadObserver(this, 5);
    this.retryObserver = new DownloadObserver(this, 6);
    this.powerSaveObserver = new DownloadObserver(this, 7);
  }
  
  public final DownloadViewModel getViewModel() {
    return (DownloadViewModel)this.viewModelLazy.getValue();
  }
  
  /** Attaches again the observers that onStop removed, in the pairs of onViewCreated. */
  @Override
  public void onStart() {
    super.onStart();
    // powerSaveMode is a static field on MainActivity, so this observer watches state that lives
    // outside this fragment's view model.
    MainActivity.powerSaveMode.observe(getViewLifecycleOwner(), this.powerSaveObserver);
    getViewModel().statusText.observe(getViewLifecycleOwner(), this.statusObserver);
    getViewModel().detailText.observe(getViewLifecycleOwner(), this.detailObserver);
    getViewModel().progress.observe(getViewLifecycleOwner(), this.percentObserver);
    getViewModel().finishState.observe(getViewLifecycleOwner(), this.finishObserver);
    getViewModel().crashed.observe(getViewLifecycleOwner(), this.crashObserver);
    getViewModel().unavailable.observe(getViewLifecycleOwner(), this.failureObserver);
    getViewModel().tryAgain.observe(getViewLifecycleOwner(), this.retryObserver);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cleared on every stop, so after the fragment comes back the flag reads false until something
    // sets it again.
    this.downloadStarted = false;
    MutableState powerSaveMode = MainActivity.powerSaveMode;
    LifecycleOwner owner = getViewLifecycleOwner();
    MutableState.assertMainThread("removeObservers");
    // Removes every observer of the power save state that is bound to this view's lifecycle
    Iterator iterator = powerSaveMode.observers.iterator();
    // This loop is what detaches powerSaveObserver, which onViewCreated attaches to
    // MainActivity.powerSaveMode; the per-field list below never names it. Entries whose value
    // fails the owner test are left in place.
    while (true) {
      if (!iterator.hasNext()) {
        break;
      }
      // Each entry maps an Observer key to an ObserverOwner value, and only the value can tell
      // which lifecycle owner the observer is bound to.
      Map.Entry entry = (Map.Entry)iterator.next();
      // An observer attached through a different lifecycle owner, such as another fragment's view,
      // fails this test and stays attached to the shared state.
      if (((ObserverOwner)entry.getValue()).isAttachedTo(owner)) {
        powerSaveMode.removeObserver((Observer)entry.getKey());
      }
    }
    // These pairs must mirror onViewCreated exactly.
    getViewModel().statusText.removeObserver(this.statusObserver);
    getViewModel().detailText.removeObserver(this.detailObserver);
    getViewModel().progress.removeObserver(this.percentObserver);
    getViewModel().finishState.removeObserver(this.finishObserver);
    getViewModel().crashed.removeObserver(this.crashObserver);
    getViewModel().unavailable.removeObserver(this.failureObserver);
    getViewModel().tryAgain.removeObserver(this.retryObserver);
  }
  
  @Override
  public void onViewCreated(View view) {
    // missingId tracks the lookup in progress; if every view before repeatDownload is found and
    // that one is not, the failure message names repeatDownload.
    int missingId = game.samp.ru.R.id.downloadCrashLayout;
    LinearLayout crashLayout = (LinearLayout)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadCrashLayout);
    if (crashLayout != null) {
      missingId = game.samp.ru.R.id.downloadPowerSaveTextView;
      TextView powerSaveTextView = (TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadPowerSaveTextView);
      if (powerSaveTextView != null) {
        missingId = game.samp.ru.R.id.downloadProgressBar;
        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadProgressBar);
        if (progressBar != null) {
          missingId = game.samp.ru.R.id.downloadProgressLayout;
          LinearLayout progressLayout = (LinearLayout)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadProgressLayout);
          if (progressLayout != null) {
            missingId = game.samp.ru.R.id.downloadProgressTextView;
            TextView progressTextView = (TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadProgressTextView);
            if (progressTextView != null) {
              missingId = game.samp.ru.R.id.downloadSpeedTextView;
              TextView speedTextView = (TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadSpeedTextView);
              if (speedTextView != null) {
                missingId = game.samp.ru.R.id.downloadStatusTextView;
                TextView statusTextView = (TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.downloadStatusTextView);
                if (statusTextView != null) {
                  missingId = game.samp.ru.R.id.imageView;
                  if ((ImageView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.imageView) != null) {
                    missingId = game.samp.ru.R.id.linearLayout;
                    if ((LinearLayout)ViewBindings.findChildViewById(view, game.samp.ru.R.id.linearLayout) != null) {
                      missingId = game.samp.ru.R.id.repeatDownload;
                      Button button = (Button)ViewBindings.findChildViewById(view, game.samp.ru.R.id.repeatDownload);
                      if (button != null) {
                        missingId = game.samp.ru.R.id.textView2;
                        if ((TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.textView2) != null) {
                          ConstraintLayout constraintLayout = (ConstraintLayout)view;
                          // Of the ten views checked, imageView, linearLayout and textView2 are
                          // only checked for presence, and the other eight go into the binding in
                          // this order.
                          this.binding = new DownloadBinding(crashLayout, powerSaveTextView, progressBar, progressLayout, progressTextView, speedTextView, statusTextView, button);
                          // initDownloader runs once per view creation, before any view model
                          // observer is attached.
                          getViewModel().initDownloader();
                          this.downloadStarted = false;
                          DownloadBinding bindingForEnabling = this.binding;
                          if (bindingForEnabling == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                          } 
                          // The repeat button starts enabled each time the view is created.
                          bindingForEnabling.repeatButton.setEnabled(true);
                          // powerSaveObserver is attached here by instance, but onStop removes it
                          // only by owner, through the loop over the observer map.
                          MainActivity.powerSaveMode.observe(getViewLifecycleOwner(), this.powerSaveObserver);
                          DownloadBinding bindingForClicks = this.binding;
                          if (bindingForClicks == null) {
                            NullChecks.throwUninitialized("binding");
                            throw null;
                          } 
                          // The click listener is ClickAdapter variant 1, holding this fragment.
                          bindingForClicks.repeatButton.setOnClickListener(new ClickAdapter(1, this));
                          getViewModel().statusText.observe(getViewLifecycleOwner(), this.statusObserver);
                          getViewModel().detailText.observe(getViewLifecycleOwner(), this.detailObserver);
                          getViewModel().progress.observe(getViewLifecycleOwner(), this.percentObserver);
                          getViewModel().finishState.observe(getViewLifecycleOwner(), this.finishObserver);
                          getViewModel().crashed.observe(getViewLifecycleOwner(), this.crashObserver);
                          getViewModel().unavailable.observe(getViewLifecycleOwner(), this.failureObserver);
                          getViewModel().tryAgain.observe(getViewLifecycleOwner(), this.retryObserver);
                          // Logs the view model's downloadRunning under the label isDownload.
                          LogUtils.logDebug("DownloadFragment | onViewCreated | isDownload: " + getViewModel().downloadRunning, false);
                          return;
                        } 
                      } 
                    } 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached when any of the ten lookups returns null; missingId names the first view not found,
    // for example textView2 when all the others are present.
    Diagnostics.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }
}
