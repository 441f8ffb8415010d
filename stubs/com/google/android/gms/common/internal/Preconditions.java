package com.google.android.gms.common.internal;

import android.text.TextUtils;

/**
 * Stand-in for Play services' argument checks (not served): only the empty-string check.
 */
public final class Preconditions {

    public static String checkNotEmpty(String value, Object errorMessage) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return value;
    }
}
