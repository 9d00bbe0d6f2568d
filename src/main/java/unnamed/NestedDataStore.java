package unnamed;

/**
 * Coroutine context element that links each store to the store it is nested in through parent. The
 * chain ends at a null parent.
 */
public final class NestedDataStore implements ContextElement {
    public final NestedDataStore parent;
    public final js data;

    public NestedDataStore(NestedDataStore parent, js data) {
        this.parent = parent;
        this.data = data;
    }

    /**
     * Walks up the parent chain and fails as soon as any level holds the same data as newData.
     * Reaching the root without a match returns normally and changes nothing.
     */
    public final void updateData(js newData) {
        if (this.data != newData) {
            if (this.parent != null) {
                this.parent.updateData(newData);
            }
        } else {
            Diagnostics.fail("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
        }

    }

    @Override
    public final CoroutineContextKey getKey() {
        return hy.l;
    }

    @Override
    public final Object fold(Object initial, Operation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final eo plus(eo context) {
        return FlowUtils.plus(this, context);
    }

    @Override
    public final ContextElement get(CoroutineContextKey key) {
        return FlowUtils.get(this, key);
    }

    @Override
    public final eo minusKey(CoroutineContextKey key) {
        return FlowUtils.minusKey(this, key);
    }
}
