package com.google.gson.internal;

import java.lang.reflect.Method;

import runtime.KotlinIntrinsics;

/**
 * Allocates through ObjectStreamClass.newInstance(Class, int) with a constructor id.
 */
public final class v_2 extends KotlinIntrinsics {
    private final int constructorId;
    private final Method newInstance;

    public v_2(int constructorId, Method newInstance) {
        this.constructorId = constructorId;
        this.newInstance = newInstance;
    }

    @Override
    public Object newInstance(Class type) throws Exception {
        return newInstance.invoke(null, type, constructorId);
    }
}
