package viewmodel;

/**
 * Owns a store of view models.
 */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
