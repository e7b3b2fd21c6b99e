package com.google.gson.internal;

import java.lang.reflect.Method;

import runtime.KotlinIntrinsics;

/**
 * Allocates through sun.misc.Unsafe.allocateInstance.
 */
public final class u_2 extends KotlinIntrinsics {
    private final Method allocateInstance;
    private final Object unsafe;

    public u_2(Method allocateInstance, Object unsafe) {
        this.allocateInstance = allocateInstance;
        this.unsafe = unsafe;
    }

    @Override
    public Object newInstance(Class type) throws Exception {
        return allocateInstance.invoke(unsafe, type);
    }
}
