package androidx.lifecycle;

/**
 * A view model, kept in a store under a key.
 */
public abstract class k0_2 {
    /** Told once this view model is no longer stored; releases what it holds. */
    public void a() {
    }
}
