package app.firebase.provider;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

/**
 * 安装异常
 */
public class SetupException extends Exception {
    /**
     * Constructs a new exception with the specified error message.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the
     *                {@link #getMessage()} method.
     */
    public SetupException(@RecentlyNonNull String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }

    @Deprecated
    public SetupException() {
    }
}
