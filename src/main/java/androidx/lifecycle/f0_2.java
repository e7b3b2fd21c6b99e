package androidx.lifecycle;

/**
 * Keys of the extras handed to a view-model factory.
 */
public final class f0_2 {
    /** The key under which the view model is stored, as a String. */
    public static final Object c = "androidx.lifecycle.ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY";
}
