/*
 * Holds the shared state for caching inflated color state lists. CACHE maps a resources-and-theme
 * key to a SparseArray of entries keyed by color resource id. Neither WeakHashMap nor SparseArray
 * is synchronized on its own, so CACHE needs an outside lock such as CACHE_LOCK. Api23 isolates
 * the themed lookup that exists only from API 23.
 */
package res;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Cache of inflated color state lists, per resources and theme, and per resource id inside.
 */
public final class ResourceColors {
    /**
     * ThreadLocal with no initial value: get() returns null on each thread until that thread sets
     * its own TypedValue.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
    /**
     * Keys are held weakly, so an entry can vanish once its CacheKey is no longer strongly
     * reachable elsewhere.
     */
    public static final WeakHashMap<CacheKey, SparseArray<CacheEntry>> CACHE = new WeakHashMap<>(0);
    public static final Object CACHE_LOCK = new Object();

    private ResourceColors() {
    }

    /** Resources and theme a cached list was inflated with. */
    public static final class CacheKey {
        public final Resources resources;
        public final Resources.Theme theme;

        public CacheKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CacheKey other = (CacheKey) o;
            // resources must not be null or this throws; theme may be null, and two null themes
            // count as equal.
            return resources.equals(other.resources) && Objects.equals(theme, other.theme);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal keys land in the same WeakHashMap
            // bucket.
            return Objects.hash(resources, theme);
        }
    }

    /** A cached list with the configuration and theme hash it is valid for; themeHash 0 = no theme. */
    public static final class CacheEntry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;
        public final int themeHash;

        public CacheEntry(ColorStateList colorStateList, Configuration configuration, Resources.Theme theme) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
            this.themeHash = theme == null ? 0 : theme.hashCode();
        }
    }

    @RequiresApi(23)
    public static final class Api23 {
        private Api23() {
        }

        /**
         * Resources.getColorStateList(int, Theme) exists only from API 23, and the RequiresApi(23)
         * mark on the enclosing class keeps older devices from calling it.
         */
        public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
            return resources.getColorStateList(id, theme);
        }
    }
}
