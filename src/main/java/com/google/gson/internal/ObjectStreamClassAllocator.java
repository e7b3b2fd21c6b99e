/*
 * Creates instances by invoking a reflected static method with the requested type and the stored
 * constructor id. Both the id and the method are fixed at construction, and the result is cast
 * unchecked.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/**
 * Allocates through ObjectStreamClass.newInstance(Class, int) with a constructor id.
 */
public final class ObjectStreamClassAllocator extends UnsafeAllocator {
    private final int constructorId;
    private final Method newInstance;

    public ObjectStreamClassAllocator(int constructorId, Method newInstance) {
        this.constructorId = constructorId;
        this.newInstance = newInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> type) throws Exception {
        return (T) newInstance.invoke(null, type, constructorId);
    }
}
