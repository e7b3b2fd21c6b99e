package androidx.lifecycle;

import java.util.HashMap;

/**
 * The view models of one owner, by key.
 */
public final class m0_2 {
    public final HashMap<String, k0_2> a = new HashMap<>();
}
