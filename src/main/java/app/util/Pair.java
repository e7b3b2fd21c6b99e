/*
 * Holds two final references with value-based equality, hashing and a short text form.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Both fields are compared null-aware and in order, so Pair(a, b) equals Pair(b, a) only when
     * a equals b.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        return Intrinsics.areEqual(pair.first, this.first) && Intrinsics.areEqual(pair.second, this.second);
    }

    /**
     * The fields are separated by one space, so Pair("a", null) prints as Pair{a null}.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("Pair{");
        builder.append(this.first);
        builder.append(" ");
        builder.append(this.second);
        builder.append("}");
        return builder.toString();
    }

    /**
     * The hash XORs the two field hashes, with 0 for null. Pair(a, b) and Pair(b, a) therefore
     * share a hash, and any pair with equal fields, such as Pair("x", "x"), hashes to 0.
     */
    public final int hashCode() {
        Object obj = this.first;
        int secondHash = 0;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            secondHash = obj2.hashCode();
        }
        return hashCode ^ secondHash;
    }
}
