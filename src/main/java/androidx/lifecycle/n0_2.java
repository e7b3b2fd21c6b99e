package androidx.lifecycle;

/**
 * Owns a store of view models.
 */
public interface n0_2 {
    m0_2 f();
}
