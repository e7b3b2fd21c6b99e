package com.google.gson.internal;

import java.lang.reflect.Method;

import runtime.KotlinIntrinsics;

/**
 * Allocates through ObjectInputStream.newInstance(Class, Class), running only Object's constructor.
 */
public final class w_2 extends KotlinIntrinsics {
    private final Method newInstance;

    public w_2(Method newInstance) {
        this.newInstance = newInstance;
    }

    @Override
    public Object newInstance(Class type) throws Exception {
        return newInstance.invoke(null, type, Object.class);
    }
}
