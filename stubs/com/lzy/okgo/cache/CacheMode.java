/** Stand-in for OkGo 3 (not served by any registry here): how a request uses its cached reply. */
package com.lzy.okgo.cache;

/**
 * Cache modes of a request. Replies are cached by URL (with its URL parameters) when the mode is
 * not NO_CACHE/DEFAULT.
 */
public enum CacheMode {
    /** Follows HTTP only; no reply cache of OkGo's own. */
    DEFAULT,
    /** No reply cache. */
    NO_CACHE,
    /** Network first; when the request fails the cached reply is delivered (onCacheSuccess). */
    REQUEST_FAILED_READ_CACHE,
    /** Cached reply if there is a valid one, network otherwise. */
    IF_NONE_CACHE_REQUEST,
    /** Cached reply first (when valid), then the network reply. */
    FIRST_CACHE_THEN_REQUEST
}
