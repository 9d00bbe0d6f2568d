package unnamed;

import kotlin.jvm.functions.Function2;

/** A function of two arguments; a suspend block of one argument is this with the continuation second. */
@SuppressWarnings("rawtypes")
public interface Operation extends Function2 {
}
