package androidx.lifecycle;

import viewmodel.Extras;

/**
 * An owner that has default extras for the view models it creates.
 */
public interface h_2 {
    Extras d();
}
