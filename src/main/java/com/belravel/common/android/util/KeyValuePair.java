package com.belravel.common.android.util;

/** A named value sent to a service (a profile field, an action's context); the value may be any object. */
public class KeyValuePair {

    private final String key;
    private Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
