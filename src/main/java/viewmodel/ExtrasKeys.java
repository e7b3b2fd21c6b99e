package viewmodel;

/**
 * Keys of the extras handed to a view-model factory.
 */
public final class ExtrasKeys {
    /** The key under which the view model is stored, as a String. */
    public static final Object VIEW_MODEL_KEY = "androidx.lifecycle.ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY";
}
