package com.google.firebase;

import com.google.firebase.components.ComponentRuntime;

/**
 * Stand-in for the Firebase app (not rebuilt): getPersistenceKey() is its persistence key,
 * componentRuntime its component container, which holds no component.
 */
public class FirebaseApp {
    public final ComponentRuntime componentRuntime = new ComponentRuntime();

    /**
     * Fixed; the real key encodes the app name and id.
     */
    public String getPersistenceKey() {
        return "[DEFAULT]";
    }
}
