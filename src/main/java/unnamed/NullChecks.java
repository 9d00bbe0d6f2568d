/*
 * Static forwards to Kotlin's Intrinsics and BuildersKt.launch, so Java code can raise the
 * uninitialized-property error, compare with Kotlin equality and start coroutines.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Kotlin's null and equality checks and coroutine launch, for Java callers. */
public final class NullChecks {
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static boolean areEqual(Object first, Object second) {
        // Handles null: two nulls are equal; otherwise first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    /** launch(scope, context, block); bit 1 of mask stands for the default (empty) context. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job launch(CoroutineScope scope, CoroutineContext context, Function2 block, int mask) {
        // Example: mask 1 uses EmptyCoroutineContext whatever context is, and mask 0 with a null
        // context does too.
        CoroutineContext ctx = (mask & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        // CoroutineStart.DEFAULT schedules the block at once.
        return BuildersKt.launch(scope, ctx, CoroutineStart.DEFAULT, block);
    }
}
