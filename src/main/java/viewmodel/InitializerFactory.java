/*
 * Looks up an initializer by the exact requested class and applies it to the extras, so a subclass
 * does not match its parent's entry. An unmapped class raises IllegalArgumentException, and the
 * one-argument create always refuses.
 */
package viewmodel;

import java.util.Map;
import java.util.function.Function;

/**
 * Creates each view model by the initializer given for its class, from the extras.
 */
public final class InitializerFactory implements ViewModelFactory {
    private final Map<Class<?>, Function<Extras, ViewModel>> initializers;

    public InitializerFactory(Map<Class<?>, Function<Extras, ViewModel>> initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class<?> modelClass, Extras extras) {
        Function<Extras, ViewModel> initializer = initializers.get(modelClass);
        if (initializer == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return initializer.apply(extras);
    }

    @Override
    public ViewModel create(Class<?> modelClass) {
        throw new UnsupportedOperationException("An initializer needs the extras");
    }
}
