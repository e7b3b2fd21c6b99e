/*
 * Holds a reflected static method and invokes it with no receiver for each allocation, passing the
 * requested type and Object.class; the result is cast to the type unchecked.
 */
package com.google.gson.internal;

import java.lang.reflect.Method;

/**
 * Allocates through ObjectInputStream.newInstance(Class, Class), running only Object's constructor.
 */
public final class ObjectInputStreamAllocator extends UnsafeAllocator {
    private final Method newInstance;

    public ObjectInputStreamAllocator(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> type) throws Exception {
        return (T) newInstance.invoke(null, type, Object.class);
    }
}
