package com.google.gson.internal;

import runtime.KotlinIntrinsics;

/**
 * Used when no reflective route resolves: cannot allocate.
 */
public final class x_2 extends KotlinIntrinsics {
    @Override
    public Object newInstance(Class type) {
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
