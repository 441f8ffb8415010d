package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the non-null marker that ships with Play services (not served).
 */
@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
