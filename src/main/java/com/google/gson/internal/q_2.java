package com.google.gson.internal;

/**
 * Constructs an object.
 */
public interface q_2 {
    Object f();
}
