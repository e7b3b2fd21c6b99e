package com.google.gson.internal;

/**
 * Used when no reflective route resolves: cannot allocate.
 */
public final class UnsupportedAllocator extends UnsafeAllocator {
    @Override
    public <T> T newInstance(Class<T> type) {
        throw new UnsupportedOperationException("Cannot allocate " + type);
    }
}
