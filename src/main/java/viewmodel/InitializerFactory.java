package viewmodel;

import androidx.lifecycle.k0_2;
import androidx.lifecycle.l0_2;

import java.util.Map;
import java.util.function.Function;

/**
 * Creates each view model by the initializer given for its class, from the extras.
 */
public final class InitializerFactory implements l0_2 {
    private final Map<Class<?>, Function<Extras, k0_2>> initializers;

    public InitializerFactory(Map<Class<?>, Function<Extras, k0_2>> initializers) {
        this.initializers = initializers;
    }

    @Override
    public k0_2 c(Class<?> modelClass, Extras extras) {
        Function<Extras, k0_2> initializer = initializers.get(modelClass);
        if (initializer == null) {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        return initializer.apply(extras);
    }

    @Override
    public k0_2 a(Class<?> modelClass) {
        throw new UnsupportedOperationException("An initializer needs the extras");
    }
}
