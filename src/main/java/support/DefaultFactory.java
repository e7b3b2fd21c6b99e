package support;

import androidx.lifecycle.k0_2;
import androidx.lifecycle.l0_2;

import viewmodel.Extras;

/**
 * Creates a view model through its no-argument constructor.
 */
public final class DefaultFactory implements l0_2 {
    @Override
    public k0_2 c(Class<?> modelClass, Extras extras) {
        return a(modelClass);
    }

    @Override
    public k0_2 a(Class<?> modelClass) {
        try {
            return (k0_2) modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
