/*
 * Resolves a ColorStateList for a resource id across API levels and caches inflated results. On
 * Android M and later the platform call is used directly. Below that, lists inflated from XML are
 * cached per Context by resource id, tagged with the Configuration in force, and an entry whose
 * configuration no longer matches is dropped and rebuilt. Plain colors or failed inflation go to a
 * second cache keyed on Resources and Theme in ColorStateListCache, then to the framework.
 * getDrawable delegates to ResourceManagerInternal.
 */
package resources;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import colors.ColorStateListCache;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class CompatResources {
    /**
     * Per-thread scratch TypedValue reused across calls so a lookup does not allocate each time;
     * being ThreadLocal, it is not shared between threads.
     */
    public static final ThreadLocal<TypedValue> tempValue = new ThreadLocal<TypedValue>();
    /**
     * Weak keys let a Context be collected while it still has entries. All access happens under
     * cacheLock, because neither WeakHashMap nor SparseArray is thread-safe.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCache = new WeakHashMap<>(0);
    public static final Object cacheLock = new Object();

    /**
     * Pairs a cached list with the Configuration it was inflated under, so a later lookup can tell
     * whether the entry is stale.
     */
    public static class ColorStateListCacheEntry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList cached = null;
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListCacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // A stale entry, e.g. one inflated in portrait and looked up after rotating to
                    // landscape, is removed so the list is inflated again below.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        cached = entry.colorStateList;
                    } else {
                        entries.remove(resId);
                    }
                }
            }
        }
        // A cache hit returns here and skips the resource lookup.
        if (cached != null) {
            return cached;
        }
        Resources r = context.getResources();
        TypedValue value = tempValue.get();
        if (value == null) {
            value = new TypedValue();
            tempValue.set(value);
        }
        // Passing resolveRefs true follows references, so an alias to a color reports the color's
        // type rather than a reference type.
        r.getValue(resId, value, true);
        ColorStateList csl = null;
        // Types 28..31 are plain color values, only other resources are inflated from XML
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            Resources resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resId);
            // Parser errors are caught, so malformed XML falls through to the fallback path below
            // instead of throwing.
            try {
                csl = ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                csl = null;
            }
        }
        if (csl != null) {
            synchronized (cacheLock) {
                SparseArray<ColorStateListCacheEntry> entries = colorStateListCache.get(context);
                if (entries == null) {
                    entries = new SparseArray<>();
                    colorStateListCache.put(context, entries);
                }
                // SparseArray.append falls back to put when resId is not past the largest key, so
                // a rebuilt entry replaces the removed one.
                entries.append(resId, new ColorStateListCacheEntry(csl, context.getResources().getConfiguration()));
            }
            return csl;
        }
        // Reached when the value is a plain color or XML inflation failed.
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ColorStateList list = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            list = resources.getColorStateList(resId, theme);
        } else {
            // The second cache is keyed by Resources and Theme, so lists resolved against
            // different themes do not collide; the same staleness rule applies.
            ColorStateListCache.Key key = new ColorStateListCache.Key(resources, theme);
            ColorStateList cachedList = null;
            synchronized (ColorStateListCache.lock) {
                SparseArray<ColorStateListCache.Entry> entries = ColorStateListCache.caches.get(key);
                if (entries != null && entries.size() > 0) {
                    ColorStateListCache.Entry entry = entries.get(resId);
                    if (entry != null) {
                        if (entry.configuration.equals(resources.getConfiguration())) {
                            cachedList = entry.colorStateList;
                        } else {
                            entries.remove(resId);
                        }
                    }
                }
            }
            if (cachedList != null) {
                list = cachedList;
            } else {
                ThreadLocal<TypedValue> valueHolder = ColorStateListCache.tempValue;
                TypedValue compatValue = valueHolder.get();
                if (compatValue == null) {
                    compatValue = new TypedValue();
                    valueHolder.set(compatValue);
                }
                resources.getValue(resId, compatValue, true);
                // Plain colors skip XML and go straight to the framework call below.
                if (compatValue.type < TypedValue.TYPE_FIRST_COLOR_INT || compatValue.type > TypedValue.TYPE_LAST_COLOR_INT) {
                    XmlResourceParser parser = resources.getXml(resId);
                    try {
                        list = ColorStateListInflaterCompat.createFromXml(resources, parser, theme);
                    } catch (Exception e) {
                        // After a failure list stays null, so the framework getColorStateList runs
                        // instead.
                        Log.e("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                    }
                }
                if (list != null) {
                    synchronized (ColorStateListCache.lock) {
                        WeakHashMap<ColorStateListCache.Key, SparseArray<ColorStateListCache.Entry>> caches = ColorStateListCache.caches;
                        SparseArray<ColorStateListCache.Entry> entries = caches.get(key);
                        if (entries == null) {
                            entries = new SparseArray<>();
                            caches.put(key, entries);
                        }
                        // Tags the entry with the key's own Resources configuration, matching the
                        // check made on lookup.
                        entries.append(resId, new ColorStateListCache.Entry(list, key.resources.getConfiguration()));
                    }
                } else {
                    // Framework fallback; its result is not stored in either cache.
                    list = resources.getColorStateList(resId);
                }
            }
        }
        return list;
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Delegates entirely to the shared ResourceManagerInternal instance.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
