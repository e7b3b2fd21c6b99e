package viewmodel;

/**
 * A view model, kept in a store under a key.
 */
public abstract class ViewModel {
    /** Told once this view model is no longer stored; releases what it holds. */
    public void clear() {
    }
}
