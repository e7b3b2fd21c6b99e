/*
 * Checks that Pair compares by both members, tolerating null, and prints as "Pair{first second}".
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PairTest {
    @Test
    public void equalityHashAndText() {
        assertEquals(new Pair("a", null), new Pair("a", null));
        assertNotEquals(new Pair("a", "b"), new Pair("a", "c"));
        assertNotEquals(new Pair("a", "b"), "a");
        // The hash is the XOR of the two members' hashes, so swapping them leaves it unchanged.
        assertEquals(new Pair("a", "b").hashCode(), new Pair("b", "a").hashCode());
        assertEquals("a".hashCode() ^ "b".hashCode(), new Pair("a", "b").hashCode());
        assertEquals("Pair{a null}", new Pair("a", null).toString());
    }
}
