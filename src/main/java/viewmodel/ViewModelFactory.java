package viewmodel;

/**
 * Creates view models of a requested class.
 */
public interface ViewModelFactory {
    ViewModel create(Class<?> modelClass, Extras extras);

    ViewModel create(Class<?> modelClass);
}
