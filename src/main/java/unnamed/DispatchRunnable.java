package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import com.ralnetix.core.dialog.DialogManager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Does one of several jobs, chosen by kind. target must have the type that the chosen case casts
 * it to, or run throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                recreateActivity((Activity) target);
                break;
            case 1: {
                // Advances every registered spring animation by one frame.
                AnimationHandler handler = (AnimationHandler) ((AnimationHandler) target).owner.handler;
                // frameTime stamps this frame for every animator. currentTime is read just after
                // it and is only compared with delayed start times.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList animations = handler.animations;
                long currentTime = SystemClock.uptimeMillis();
                for (int idx = 0; idx < animations.size(); idx++) {
                    SpringAnimator animator = (SpringAnimator) animations.get(idx);
                    if (animator != null) {
                        // An animator whose start time is at or after now is skipped this frame.
                        // Once that time has passed, the entry is removed and the animator steps
                        // normally.
                        Long startTime = (Long) handler.delayedStartTimes.get(animator);
                        if (startTime != null) {
                            if (startTime >= currentTime) {
                                continue;
                            }
                            handler.delayedStartTimes.remove(animator);
                        }
                        long lastFrameTime = animator.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame after a start. That frame
                        // only records the time and applies the current value, with no spring
                        // step.
                        if (lastFrameTime == 0L) {
                            animator.lastFrameTime = frameTime;
                            animator.applyValue(animator.value);
                        } else {
                            animator.lastFrameTime = frameTime;
                            float durationScale = SpringAnimator.getAnimationHandler().durationScale;
                            // Elapsed time is stretched by the duration scale: 16 ms at scale 0.5
                            // gives 32 ms. A scale of 0 uses Integer.MAX_VALUE ms instead of
                            // dividing by zero.
                            long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastFrameTime) / durationScale);
                            boolean endRequested = animator.endRequested;
                            float pendingPosition = animator.pendingFinalPosition;
                            boolean finished;
                            // An end request skips the physics. The value snaps to the final
                            // position, or to the pending one if set, with zero velocity.
                            // Float.MAX_VALUE means no pending target.
                            if (endRequested) {
                                if (pendingPosition != Float.MAX_VALUE) {
                                    animator.spring.finalPosition = pendingPosition;
                                    animator.pendingFinalPosition = Float.MAX_VALUE;
                                }
                                animator.value = (float) animator.spring.finalPosition;
                                animator.velocity = 0.0F;
                                animator.endRequested = false;
                                finished = true;
                            } else {
                                float value = animator.value;
                                float velocity = animator.velocity;
                                if (pendingPosition != Float.MAX_VALUE) {
                                    // Move half the frame towards the old target, then half towards the new one.
                                    long halfTime = deltaTime / 2L;
                                    // halfTime truncates, so 17 ms becomes two 8 ms steps. The
                                    // target switches between the two steps.
                                    SpringState firstHalf = animator.spring.update(value, velocity, halfTime);
                                    animator.spring.finalPosition = animator.pendingFinalPosition;
                                    animator.pendingFinalPosition = Float.MAX_VALUE;
                                    SpringState secondHalf = animator.spring.update(firstHalf.value, firstHalf.velocity, halfTime);
                                    animator.value = secondHalf.value;
                                    animator.velocity = secondHalf.velocity;
                                } else {
                                    SpringState next = animator.spring.update(value, velocity, deltaTime);
                                    animator.value = next.value;
                                    animator.velocity = next.velocity;
                                }
                                // The value is clamped to [minValue, maxValue] before the rest
                                // test, so an overshoot is judged at the bound.
                                float clamped = animator.value = Math.min(animator.value = Math.max(animator.value, animator.minValue), animator.maxValue);
                                float currentVelocity = animator.velocity;
                                // The animator is at rest only when both speed and distance are
                                // under their thresholds. The negated comparisons make a NaN count
                                // as still moving.
                                if (!(Math.abs(currentVelocity) < animator.spring.velocityThreshold) || !(Math.abs(clamped - (float) animator.spring.finalPosition) < animator.spring.valueThreshold)) {
                                    finished = false;
                                } else {
                                    animator.value = (float) animator.spring.finalPosition;
                                    animator.velocity = 0.0F;
                                    finished = true;
                                }
                            }
                            // The value is clamped again on every path before it is applied.
                            animator.applyValue(animator.value = Math.max(animator.value = Math.min(animator.value, animator.maxValue), animator.minValue));
                            if (finished) {
                                ArrayList endListeners = animator.endListeners;
                                animator.running = false;
                                AnimationHandler current = SpringAnimator.getAnimationHandler();
                                current.delayedStartTimes.remove(animator);
                                ArrayList active = current.animations;
                                // The slot is set to null rather than removed, so the indices of a
                                // list walked by index stay valid. listDirty asks for compaction
                                // after the loop.
                                int indexOf = active.indexOf(animator);
                                if (indexOf >= 0) {
                                    active.set(indexOf, null);
                                    current.listDirty = true;
                                }
                                // Reset so that a later start takes the first-frame path again.
                                animator.lastFrameTime = 0L;
                                animator.initialized = false;
                                for (int j = 0; j < endListeners.size(); j++) {
                                    if (endListeners.get(j) != null) {
                                        float endValue = animator.value;
                                        if (endValue < 1.0F) {
                                            throw null;
                                        }
                                        throw null;
                                    }
                                }
                                // Entries are removed back to front, so a removal never shifts an
                                // index that has not been visited yet.
                                for (int j = endListeners.size() - 1; j >= 0; j--) {
                                    if (endListeners.get(j) == null) {
                                        endListeners.remove(j);
                                    }
                                }
                            }
                        }
                    }
                }
                if (handler.listDirty) {
                    for (int idx = animations.size() - 1; idx >= 0; idx--) {
                        if (animations.get(idx) == null) {
                            animations.remove(idx);
                        }
                    }
                    // On API 33 and above, an empty list unregisters the duration scale listener
                    // and clears its holder.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleChangeListener) handler.scaleListenerHolder.owner);
                        handler.scaleListenerHolder.owner = null;
                    }
                    handler.listDirty = false;
                }
                // Another frame is scheduled only while animations remain. An empty list ends the
                // loop.
                if (animations.size() > 0) {
                    dispatchChoreoFrame(handler);
                }
                break;
            }
            case 2:
                ((CarouselLayoutManager) target).m0();
                break;
            case 3:
                ((SettingsHolder) target).startListen(true);
                break;
            case 4:
                ((MenuHost) target).invalidateMenu();
                break;
            case 5: {
                // The action is cleared after it returns. If it throws, it stays set.
                Runnable act = ((RunnableHolder) target).action;
                if (act != null) {
                    act.run();
                    ((RunnableHolder) target).action = null;
                }
                break;
            }
            case 6:
                PoolHolder.drainPool((PoolHolder) target);
                break;
            case 7:
                ((DialogManager) target).onSavePasswords(((DialogManager) target).savedPasswords);
                break;
            case 8: {
                // popupShowing is written after updatePopupShowing, so during that call it still
                // holds the earlier state.
                boolean state = ((FocusState) target).dropdownView.isPopupShowing();
                ((FocusState) target).updatePopupShowing(state);
                ((FocusState) target).popupShowing = state;
                break;
            }
            case 9: {
                FontRequestLoader loader = (FontRequestLoader) target;
                // Nothing is fetched when no callback is registered. The check is made under the
                // lock that guards callback.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontInfo font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {}
                    }
                    // A non-zero result code is thrown here and reported through onFailed below.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    MatchResult repo;
                    try {
                        // The trace sections end in finally blocks, so they close even when
                        // building the typeface or the metadata throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        FontInfo[] fonts = {font};
                        NullChecks.beginTrace("TypefaceCompat.createFromFontInfo");
                        Typeface typeface;
                        try {
                            typeface = TypefaceFactory.impl.createFromFontInfo(loader.context, fonts, 0);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FileUtils.mapFile(loader.context, font.uri);
                        // A missing buffer or typeface is reported as a failure rather than turned
                        // into a repo.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            repo = new MatchResult(typeface, NullChecks.readMetadata(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    synchronized (loader.lock) {
                        // callback is read again under the lock, and the listener runs while that
                        // lock is held.
                        final LifecycleOwners local = loader.callback;
                        if (local != null) {
                            local.onLoaded(repo);
                        }
                    }
                    // cleanUp runs on both paths. An exception thrown by onLoaded or by cleanUp
                    // lands in the catch below.
                    loader.cleanUp();
                } catch (Throwable ex) {
                    synchronized (loader.lock) {
                        final LifecycleOwners loaderCallback = loader.callback;
                        if (loaderCallback != null) {
                            loaderCallback.onFailed(ex);
                        }
                    }

                    loader.cleanUp();
                }
                break;
            }
            // pendingState is cleared after the restore, so the same state is not restored twice.
            case 10:
                ((FragmentHost) target).stateOwner.stateController.restore(((FragmentHost) target).pendingState);
                ((FragmentHost) target).pendingState = null;
                break;
            case 11: {
                var listeners = ((ListenerHolder) target).listeners;
                for (int idx = 0, len = listeners.size(); idx < len; idx++) {
                    final var entry = listeners.get(idx);
                    ((ListenerEntry) entry).getClass();
                }
                break;
            }
            case 12:
                MaterialButton.a((MaterialButton) target);
                break;
            case 13: {
                // Pause is sent when nothing is resumed. Stop follows only after a pause was sent
                // and nothing is started, which keeps pause before stop.
                ViewTreeLifecycleOwner owner = (ViewTreeLifecycleOwner) target;
                if (owner.resumedCount == 0) {
                    owner.pauseSent = true;
                    owner.registry.dispatchEvent(LifecycleEvent.ON_PAUSE);
                }
                if (owner.startedCount == 0 && owner.pauseSent) {
                    owner.registry.dispatchEvent(LifecycleEvent.ON_STOP);
                    owner.stopSent = true;
                }
                break;
            }
            case 14: {
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) ((SideSheetHolder) target).behavior;
                int sheetState = sideSheetBehavior.t;
                if (sheetState == 2 && sheetState != 0) {
                    sideSheetBehavior.t = 0;
                }
                break;
            }
            case 15:
                ((TextInputLayout) target).f.requestLayout();
                break;
            case 16:
                flushMarkedValue();
                break;
            case 17:
                flushMap();
                break;
            default: {
                // Any kind not listed above queues a DispatchTask of kind 14 for the target.
                MatchResult result = (MatchResult) target;
                ((TaskQueue) result.queue).enqueue(new DispatchTask(14, result));
                break;
            }
        }

    }

    private void dispatchChoreoFrame(AnimationHandler another) {
        final DispatchRunnable self = another.self;
        var act = (Choreographer) another.choreographerHolder.owner;
        act.postFrameCallback(new FrameCallback(self));
    }

    /**
     * A finishing activity is left alone. The reflective path is taken only below API 28 and only
     * when the reflected members exist. Every other case uses plain recreate.
     */
    private void recreateActivity(final Activity target) {
        if (target.isFinishing()) {
            return;
        }


        final Handler mainHandler = RecreateCompat.mainHandler;

        Method recreate = RecreateCompat.method;
        int api = Build.VERSION.SDK_INT;

        if (api >= 28) {
            target.recreate();
            return;
        }

        boolean isOreoBug = (api == 26 || api == 27);

        if (isOreoBug && recreate == null) {
            // Can't fix Oreo without recreate method
            target.recreate();
            return;
        }

        if (RecreateCompat.primaryMethod == null && RecreateCompat.fallbackMethod == null) {
            // Not initialized or failed, use standard
            target.recreate();
            return;
        }

        try {
            // The thread and the token must both be non-null. If either is null, or anything
            // throws, the plain recreate at the end runs.
            Object currentActivityThread = RecreateCompat.activityThreads.get(target);
            if (currentActivityThread != null) {
                Object activityToken = RecreateCompat.activityTokens.get(target);
                if (activityToken != null) {
                    final Application app = target.getApplication();
                    final var lifecycle = new ActivityCallbacks(target);
                    // Callbacks are registered before recreating. The second ActionRunnable is
                    // posted in finally, so it is queued even if recreating throws.
                    app.registerActivityLifecycleCallbacks(lifecycle);

                    mainHandler.post(new ActionRunnable(lifecycle, currentActivityThread, 1, false));

                    try {
                        if (isOreoBug) {
                            // These arguments must match the reflected method's parameters, or
                            // invoke throws and the plain recreate below runs.
                            recreate.invoke(activityToken, currentActivityThread, null, null, 0, false, null, null, false, false);
                        } else {
                            target.recreate();
                        }
                    } finally {
                        final var postAction = new ActionRunnable(app, lifecycle, 2, false);
                        mainHandler.post(postAction);
                    }
                    return;
                }
            }
        } catch (Throwable unused) {
            // Fallback
        }
        target.recreate();
    }

    /**
     * Writes the value only when it is marked. The mark is tested and cleared under the
     * reference's monitor, and the store write happens outside that monitor.
     */
    private void flushMarkedValue() {
        PendingEntry entry = (PendingEntry) this.target;
        boolean changed;
        String value;
        synchronized ((AtomicMarkableReference) entry.markedValue) {
            boolean marked = ((AtomicMarkableReference) entry.markedValue).isMarked();
            changed = false;
            if (marked) {
                value = (String) ((AtomicMarkableReference) entry.markedValue).getReference();
                ((AtomicMarkableReference) entry.markedValue).set(value, false);
                changed = true;
            } else {
                value = null;
            }
        }
        if (changed) {
            ((KeyValueStore) entry.store).writeValue((String) entry.key, value);
        }
    }

    /**
     * The snapshot is copied and its mark cleared under locks, and the write happens outside them.
     * The copy is unmodifiable, so it stays fixed during writeValues.
     */
    private void flushMap() {
        MapFlushTask task = (MapFlushTask) this.target;
        AtomicReference pending = task.pendingWrite;
        Map map = null;
        pending.set(null);
        synchronized (task) {
            if (task.markedKeys.isMarked()) {
                KeyValueMap keys = (KeyValueMap) task.markedKeys.getReference();
                synchronized (keys) {
                    map = Collections.unmodifiableMap(new HashMap<>(keys.entries));
                }
                AtomicMarkableReference markedKeys = task.markedKeys;
                // Only the mark is cleared and the reference is kept. An unmarked map is never
                // written.
                markedKeys.set((KeyValueMap) markedKeys.getReference(), false);
            }
        }
        if (map != null) {
            PendingEntry entry = task.entry;
            ((KeyValueStore) entry.store).writeValues((String) entry.key, map, task.scope);
        }
    }

}
