/*
 * Invokes a reflected allocateInstance method on the held unsafe object for each requested type.
 * Unlike a static method, this call needs that receiver, and its result is cast unchecked.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/**
 * Allocates through sun.misc.Unsafe.allocateInstance.
 */
public final class SunUnsafeAllocator extends UnsafeAllocator {
    private final Method allocateInstance;
    private final Object unsafe;

    public SunUnsafeAllocator(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> type) throws Exception {
        return (T) allocateInstance.invoke(unsafe, type);
    }
}
