package com.weldatra.moonlargebox.utils;

/**
 * Result callback of a server request. It is an abstract class, not an interface: RequestWrapper
 * reads the type argument of an anonymous subclass (getGenericSuperclass) to decide how the answer
 * is parsed, so every listener is written as {@code new OnResultListener<X>() {...}}.
 * Order of calls: onStart, then onResult or onFailed, then onComplete.
 */
public abstract class OnResultListener<T> {

    public void onStart() {
    }

    public abstract void onResult(T result);

    public abstract void onFailed(String msg);

    public void onComplete() {
    }
}
