package unnamed;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

/** Kotlin's collection helpers for Java callers. */
public final class CollectionUtils {
    /** A new list with the elements of the collection. */
    public static <T> Collection<T> copyOf(Collection<? extends T> collection) {
        return CollectionsKt.toList(collection);
    }
}
