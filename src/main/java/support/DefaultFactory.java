/*
 * Ignores any extras and builds the requested class through its declared no-argument constructor.
 * A missing, inaccessible or throwing constructor becomes a RuntimeException that carries the
 * class and the cause.
 */
package support;

import viewmodel.Extras;
import viewmodel.ViewModel;
import viewmodel.ViewModelFactory;

/**
 * Creates a view model through its no-argument constructor.
 */
public final class DefaultFactory implements ViewModelFactory {
    @Override
    public ViewModel create(Class<?> modelClass, Extras extras) {
        return create(modelClass);
    }

    @Override
    public ViewModel create(Class<?> modelClass) {
        try {
            return (ViewModel) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
