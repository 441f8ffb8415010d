package com.google.firebase;

/**
 * Stand-in for the Firebase app (not rebuilt): c() is its persistence key, d its component
 * container, which holds no component.
 */
public class a_2 {
    public final Components d = new Components();

    public String c() {
        return "[DEFAULT]";
    }

    public static class Components {
        public <T> T a(Class<T> type) {
            return null;
        }
    }
}
