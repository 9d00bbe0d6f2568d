/*
 * A coroutine context element that forms a chain of update calls. Each link holds the
 * StoreController being updated and the link that was active outside it. updateData walks from the
 * innermost link outward and fails when it meets a link for the same controller, so nesting
 * updates across different controllers is allowed but nesting on one controller is refused.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class NestedDataStore implements CoroutineContext.Element {
    public final NestedDataStore parent;
    public final StoreController data;

    public NestedDataStore(NestedDataStore parent, StoreController data) {
        this.parent = parent;
        this.data = data;
    }

    /**
     * Example: the innermost link is for X and its parent is for Y. updateData(Y) passes the X
     * link, recurses into the parent and fails there. updateData(Z) reaches a null parent and
     * returns normally.
     */
    public final void updateData(StoreController newData) {
        if (this.data != newData) {
            if (this.parent != null) {
                this.parent.updateData(newData);
            }
        } else {
            Diagnostics.fail("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        }

    }

    @Override
    public final CoroutineContext.Key getKey() {
        return NestedDataStoreKeys.KEY;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        // There is only one element, so fold applies the operation once, with this element.
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }
}
