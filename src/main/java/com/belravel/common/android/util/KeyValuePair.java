package com.belravel.common.android.util;

/**
 * A named value sent to a service (a profile field, an action's context); the value may be any
 * object. Callers use it raw or typed by its value (new KeyValuePair<>(key, "true")).
 */
public class KeyValuePair<V> {

    private final String key;
    private V value;

    public KeyValuePair(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public void setValue(V value) {
        this.value = value;
    }
}
