/*
 * Supplies a previously stored result that a request can deliver instead.
 */
package com.evberio.networklib;

public abstract  class Cache<T> {
    public abstract T readCache();
}
