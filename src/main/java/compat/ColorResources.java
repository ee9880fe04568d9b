/*
 * Resolves a ColorStateList for a resource id, delegating straight to the Context on API 23 and
 * later. Below that, it first consults a per-Context cache whose entries are valid only for the
 * Configuration they were built under. On a miss it inflates XML-backed values and caches them. If
 * that yields nothing, it repeats the lookup against the ResourceColors cache, keyed on Resources
 * plus Theme, and finally lets the framework resolve the id. Each cache is guarded by its own
 * lock, and each keeps one scratch TypedValue per thread.
 */
package compat;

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

import java.util.WeakHashMap;

import androidx.core.content.res.ColorStateListInflaterCompat;

import res.ResourceColors;

@SuppressLint("RestrictedAPI") public final class ColorResources
{
    /**
     * One scratch TypedValue per thread, reused across calls to avoid allocation; concurrent
     * callers never overwrite each other's resolved value.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();

    /**
     * Keys are held weakly, so a Context's entries go away once it is collected; each SparseArray
     * maps a resource id to its cached entry.
     */
    public static final WeakHashMap<Context, SparseArray<ColorCacheEntry>> COLOR_CACHE
            = new WeakHashMap<>(0);

    /**
     * Guards COLOR_CACHE and the SparseArrays inside it; neither WeakHashMap nor SparseArray
     * synchronizes on its own.
     */
    public static final Object CACHE_LOCK = new Object();

    public static ColorStateList getColorStateList(Context context, int resId)
    {
        // The framework resolves theme-aware lists itself from API 23, so neither cache is used
        // there.
        if (Build.VERSION.SDK_INT >= 23)
            return context.getColorStateList(resId);

        ColorStateList result = null;

        synchronized (CACHE_LOCK)
        {
            final SparseArray<ColorCacheEntry> entries = COLOR_CACHE.get(context);
            if (entries != null && entries.size() > 0)
            {
                final ColorCacheEntry entry = entries.get(resId);
                if (entry != null)
                {
                    // A list inflated under one Configuration, such as portrait or a given locale,
                    // is stale under another, so the mismatched entry is dropped and the value is
                    // rebuilt below.
                    if (entry.configuration.equals(context.getResources().getConfiguration()))
                    {
                        result = entry.colorStateList;
                    }
                    else
                    {
                        entries.remove(resId);
                    }
                }
            }
        }

        if (result != null)
            return result;

        final Resources resources = context.getResources();
        TypedValue tv = TYPED_VALUE.get();
        if (tv == null)
        {
            tv = new TypedValue();
            TYPED_VALUE.set(tv);
        }
        // Passing true follows resource references, so tv.type describes the final value rather
        // than a reference to it.
        resources.getValue(resId, tv, true);

        // Only non-color-int resources are inflated from XML here
        if (tv.type < TypedValue.TYPE_FIRST_COLOR_INT || tv.type > TypedValue.TYPE_LAST_COLOR_INT)
        {
            final Resources res = context.getResources();
            final XmlResourceParser xml = res.getXml(resId);
            try {
                result = ColorStateListInflaterCompat.createFromXml(res, xml, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
                result = null;
            }
        }

        if (result != null)
        {
            synchronized (CACHE_LOCK)
            {
                SparseArray<ColorCacheEntry> entries = COLOR_CACHE.get(context);
                if (entries == null)
                {
                    entries = new SparseArray<>();
                    COLOR_CACHE.put(context, entries);
                }
                // The entry records the Configuration current at store time, which is the check
                // made on the next lookup; append is cheapest when ids arrive in ascending order.
                entries.append(resId, new ColorCacheEntry(result,
                        context.getResources().getConfiguration()));
                return result;
            }
        }

        // Fall back to the theme-aware resource cache
        final Resources themedResources = context.getResources();
        final Resources.Theme theme = context.getTheme();
        // Resources and Theme together form the key, so the same id can hold different lists under
        // different themes.
        final ResourceColors.CacheKey key = new ResourceColors.CacheKey(themedResources, theme);
        ColorStateList fallback = null;

        synchronized (ResourceColors.CACHE_LOCK)
        {
            final SparseArray<ResourceColors.CacheEntry> entries = ResourceColors.CACHE.get(key);
            if (entries != null && entries.size() > 0)
            {
                final ResourceColors.CacheEntry entry = entries.get(resId);
                if (entry != null)
                {
                    // A hit needs both a matching Configuration and the same theme; a null theme
                    // matches only an entry whose themeHash is 0.
                    if (entry.configuration.equals(themedResources.getConfiguration())
                            && (theme == null && entry.themeHash == 0
                                || theme != null && entry.themeHash == theme.hashCode()))
                    {
                        fallback = entry.colorStateList;
                    }
                    else
                    {
                        entries.remove(resId);
                    }
                }
            }
        }

        if (fallback == null)
        {
            ColorStateList inflated = null;

            TypedValue value = ResourceColors.TYPED_VALUE.get();
            if (value == null)
            {
                value = new TypedValue();
                ResourceColors.TYPED_VALUE.set(value);
            }
            themedResources.getValue(resId, value, true);

            // Plain color ints such as a literal #FF0000 skip inflation and are handled by the
            // framework call further down.
            if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)
            {
                final XmlResourceParser xml = themedResources.getXml(resId);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(themedResources, xml, theme);
                } catch (Exception e) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                }
            }

            if (inflated != null)
            {
                synchronized (ResourceColors.CACHE_LOCK)
                {
                    SparseArray<ResourceColors.CacheEntry> entries = ResourceColors.CACHE.get(key);
                    if (entries == null)
                    {
                        entries = new SparseArray<>();
                        ResourceColors.CACHE.put(key, entries);
                    }
                    // key.resources is themedResources, so the stored Configuration is the one
                    // compared on the next lookup.
                    entries.append(resId, new ResourceColors.CacheEntry(inflated,
                            key.resources.getConfiguration(), theme));
                    fallback = inflated;
                }
            }
            else if (Build.VERSION.SDK_INT >= 23)
            {
                fallback = ResourceColors.Api23.getColorStateList(themedResources, resId, theme);
            }
            else
            {
                // The framework result is returned uncached; for a color int it is a single-color
                // list.
                fallback = themedResources.getColorStateList(resId);
            }
        }

        return fallback;
    }

    /**
     * Pairs an inflated list with the Configuration it was created under, so the lookup can detect
     * staleness.
     */
    public static final class ColorCacheEntry
    {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public ColorCacheEntry(ColorStateList csl,
                               Configuration config)
        {
            colorStateList = csl;
            configuration = config;
        }
    }

    /**
     * Delegates entirely to AppCompat's shared ResourceManagerInternal; neither color cache takes
     * part.
     */
    public static Drawable getDrawable(Context context, int resId)
    {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
