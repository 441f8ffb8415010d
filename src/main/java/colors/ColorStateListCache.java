/*
 * Only shared state is defined here: a per-thread scratch TypedValue, a map from Key to a
 * SparseArray of Entry per resource id, and the lock object. The map holds its keys weakly, so a
 * cached set lasts only while something else still refers to its Key object.
 */
package colors;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * The themed color-list cache that core's ResourcesCompat keeps to itself: lists inflated from XML,
 * per Resources and Theme, each valid for the configuration it was inflated under. All access
 * holds lock.
 */
public final class ColorStateListCache {
    /**
     * Each thread reuses its own TypedValue without taking the lock.
     */
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<>();
    /**
     * Starts with capacity 0, so it takes no table space until the first put.
     */
    public static final WeakHashMap<Key, SparseArray<Entry>> caches = new WeakHashMap<>(0);
    public static final Object lock = new Object();

    public static final class Key {
        public final Resources resources;
        public final Resources.Theme theme;

        public Key(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Key other = (Key) o;
            // resources must be non-null, because equals and hashCode call it directly, while
            // theme may be null and then matches only another null theme.
            return resources.equals(other.resources) && (theme == null ? other.theme == null : theme.equals(other.theme));
        }

        @Override
        public int hashCode() {
            // Mixes the same two fields that equals compares, with a null theme counted as 0, so
            // equal keys always hash alike.
            return 31 * resources.hashCode() + (theme == null ? 0 : theme.hashCode());
        }
    }

    public static final class Entry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public Entry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
