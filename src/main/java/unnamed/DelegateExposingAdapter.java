package unnamed;

/** An adapter that hands its work to another adapter and exposes it. */
public abstract class DelegateExposingAdapter extends ResolvedAdapter {
    public abstract ResolvedAdapter getDelegate();
}
