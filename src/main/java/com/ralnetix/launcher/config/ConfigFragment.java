/*
 * Runs the config check screen: it tints the progress bar, attaches four observers to the
 * ConfigViewModel's listLoading, listResult, listReady and unpackState, and starts the list check.
 * With MainActivity.config null it only sets listResult to 1. Otherwise it launches a
 * ConfigCheckTask on the IO dispatcher in the view model's scope, using variant 0 for an empty
 * listContent and variant 1 for any other content. onStart attaches the same observer fields again
 * and onStop removes them, which works because each observer is created once in the constructor
 * and the same instance is passed both ways.
 */
package com.ralnetix.launcher.config;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnetix.launcher.MainActivity;

import unnamed.ConfigCheckTask;
import kotlinx.coroutines.CoroutineScope;
import unnamed.ConfigViewModel;
import unnamed.LogUtils;
import kotlinx.coroutines.Dispatchers;
import unnamed.OwnerProducer;
import unnamed.Diagnostics;
import unnamed.StoreOrExtrasProducer;
import unnamed.ViewModelFactoryProducer;
import unnamed.ConfigBinding;
import unnamed.ViewBindings;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.reflect.KClass;
import unnamed.NullChecks;
import unnamed.ConfigObserver;
import androidx.lifecycle.ViewModelLazy;
import unnamed.BaseFragment;
import kotlin.LazyKt;
import kotlin.jvm.JvmClassMappingKt;
import androidx.lifecycle.ViewModelKt;
import unnamed.BlendModeHelper;
import unnamed.ConfigList;

public final class ConfigFragment extends BaseFragment {
  /**
   * Holds only the progress bar; it is set in onViewCreated once all three required views are
   * found.
   */
  public ConfigBinding binding;
  
  /**
   * Builds the ConfigViewModel on the first getValue from the store, factory and extras producers,
   * all of which read the same owner lazy.
   */
  public final ViewModelLazy viewModelLazy;
  
  public final ConfigObserver loadingObserver;
  
  public final ConfigObserver messageObserver;
  
  public final ConfigObserver listReadyObserver;
  
  public final ConfigObserver unpackObserver;
  
  public ConfigFragment() {
    super(game.samp.ru.R.layout.fragment_config);
    OwnerProducer fragmentProducer = new OwnerProducer(2, this);
    OwnerProducer ownerProducer = new OwnerProducer(3, fragmentProducer);
    // LazyThreadSafetyMode.NONE does no locking, so the owner must be resolved from one thread,
    // the main thread where fragment callbacks run.
    Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
    KClass viewModelClass = JvmClassMappingKt.getKotlinClass(ConfigViewModel.class);
    StoreOrExtrasProducer storeProducer = new StoreOrExtrasProducer(owner, 2);
    StoreOrExtrasProducer extrasProducer = new StoreOrExtrasProducer(owner, 3);
    ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this, 1, owner);
    this.viewModelLazy = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    // Each observer is created once, so that onStop can pass the exact instance that was attached;
    // a fresh instance there would match nothing.
    this.loadingObserver = new ConfigObserver(this, 0);
    this.messageObserver = new ConfigObserver(this, 1);
    this.listReadyObserver = new ConfigObserver(this, 2);
    this.unpackObserver = new ConfigObserver(this, 3);
  }
  
  /**
   * Every call goes through the lazy, so the view model is created on the first call and the same
   * one is returned afterwards.
   */
  public final ConfigViewModel getViewModel() {
    return (ConfigViewModel)this.viewModelLazy.getValue();
  }
  
  /** Attaches again the observers that onStop removed, as onViewCreated does. */
  @Override
  public void onStart() {
    super.onStart();
    getViewModel().listLoading.observe(getViewLifecycleOwner(), this.loadingObserver);
    getViewModel().listResult.observe(getViewLifecycleOwner(), this.messageObserver);
    getViewModel().listReady.observe(getViewLifecycleOwner(), this.listReadyObserver);
    getViewModel().unpackState.observe(getViewLifecycleOwner(), this.unpackObserver);
  }

  @Override
  public void onStop() {
    // The superclass call the Fragment framework checks for.
    super.onStop();
    // Each observer passed here is the same instance attached in onViewCreated, and the pairs must
    // stay matched: loadingObserver with listLoading, messageObserver with listResult, and so on.
    getViewModel().listLoading.removeObserver(this.loadingObserver);
    getViewModel().listResult.removeObserver(this.messageObserver);
    getViewModel().listReady.removeObserver(this.listReadyObserver);
    getViewModel().unpackState.removeObserver(this.unpackObserver);
  }
  
  @Override
  public void onViewCreated(View view) {
    // missingId tracks the lookup in progress; if imageView and messageTextView exist but
    // progressBar does not, the failure message names progressBar.
    int missingId = game.samp.ru.R.id.imageView;
    if ((ImageView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.imageView) != null) {
      missingId = game.samp.ru.R.id.messageTextView;
      if ((TextView)ViewBindings.findChildViewById(view, game.samp.ru.R.id.messageTextView) != null) {
        missingId = game.samp.ru.R.id.progressBar;
        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, game.samp.ru.R.id.progressBar);
        if (progressBar != null) {
          ConstraintLayout constraintLayout = (ConstraintLayout)view;
          // imageView and messageTextView are only checked for presence, and the binding keeps
          // just the progress bar.
          this.binding = new ConfigBinding(progressBar);
          // requireContext throws if the fragment is detached; here the view has just been
          // created, so a context is present.
          int color = requireContext().getColor(game.samp.ru.R.color.light_blue);
          ConfigBinding configBinding = this.binding;
          if (configBinding == null) {
            NullChecks.throwUninitialized("binding");
            throw null;
          } 
          Drawable drawable = configBinding.progressBar.getIndeterminateDrawable();
          ColorFilter filter;
          // On Android Q and later the filter comes from BlendModeHelper; if no blend mode is
          // obtained, the filter is null and setColorFilter(null) clears any tint.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Object blendMode = BlendModeHelper.obtainBlendMode();
            if (blendMode != null) {
              filter = BlendModeHelper.createFilter(color, blendMode);
            } else {
              filter = null;
            } 
          } else {
            // Before Q, SRC_IN keeps the drawable's alpha and paints its visible pixels in
            // light_blue.
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
          } 
          drawable.setColorFilter(filter);
          getViewModel().listLoading.observe(getViewLifecycleOwner(), this.loadingObserver);
          getViewModel().listResult.observe(getViewLifecycleOwner(), this.messageObserver);
          getViewModel().listReady.observe(getViewLifecycleOwner(), this.listReadyObserver);
          getViewModel().unpackState.observe(getViewLifecycleOwner(), this.unpackObserver);
          ConfigViewModel configViewModel = getViewModel();
          LogUtils.logDebug("ConfigViewModel | checkList start", false);
          // MainActivity.config is a static field read once here, so a value assigned after this
          // point is not seen by this check.
          ConfigList config = MainActivity.config;
          // With no config object, the check task is never launched and only the listResult value is
          // touched.
          if (config != null) {
            // Chooses the task variant from the list text: an empty listContent, with length 0,
            // launches variant 0, and any other text launches variant 1.
            if (config.listContent.length() == 0) {
              CoroutineScope scope = ViewModelKt.getViewModelScope(configViewModel);
              // Runs on Dispatchers.IO inside the view model's scope, so the work belongs to the
              // view model rather than to this fragment's view.
              NullChecks.launch(scope, Dispatchers.getIO(), new ConfigCheckTask(configViewModel, null, 0), 2);
            } else {
              CoroutineScope scope = ViewModelKt.getViewModelScope(configViewModel);
              NullChecks.launch(scope, Dispatchers.getIO(), new ConfigCheckTask(configViewModel, null, 1), 2);
            } 
          } else {
            // With no config, listResult is set to 1 directly on the calling thread and no
            // background work starts.
            configViewModel.listResult.setValue(1);
          } 
          LogUtils.logDebug("ConfigViewModel | checkList end", false);
          return;
        } 
      } 
    } 
    // Reached when any of the three lookups returns null; missingId names the first view that was
    // not found.
    Diagnostics.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
  }
}
