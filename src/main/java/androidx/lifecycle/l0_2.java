package androidx.lifecycle;

import viewmodel.Extras;

/**
 * Creates view models of a requested class.
 */
public interface l0_2 {
    k0_2 c(Class<?> modelClass, Extras extras);

    k0_2 a(Class<?> modelClass);
}
