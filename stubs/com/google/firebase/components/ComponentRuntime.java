package com.google.firebase.components;

/**
 * Stand-in for Firebase's component container (not rebuilt): it holds no component.
 */
public class ComponentRuntime {
    /**
     * Always null; the real get returns registered components.
     */
    public <T> T get(Class<T> type) {
        return null;
    }
}
