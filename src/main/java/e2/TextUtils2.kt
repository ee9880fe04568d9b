/*
 * Collects stateless static helpers for Android view and text code: density lookup, API-level
 * switches for EdgeEffect, lifecycle-owner view tags, packing two ints into one long, argument
 * checks, tagged logging and status-code names. findLifecycleOwner and setLifecycleOwner share the
 * tag id R.id.view_tree_lifecycle_owner. Every log helper prefixes its tag through transportTag.
 */
package e2

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.EdgeEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.intl.Locale as TextLocale
import androidx.compose.ui.unit.Density
import androidx.core.widget.EdgeEffectCompat
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import com.ixtadex.inspect4all.R
import java.util.Locale
import java.util.Objects

object TextUtils2 {

    /**
     * Combines the display's pixel density with the user's font scale, so dp and sp conversions
     * follow device settings.
     */
    @JvmStatic
    fun densityOf(context: Context): Density =
            Density(
                    context.resources.displayMetrics.density,
                    context.resources.configuration.fontScale
            )

    /**
     * From API 31 the effect is created through EdgeEffectCompat with no attribute set; below that
     * a plain EdgeEffect is built.
     */
    @JvmStatic
    fun createEdgeEffectCompat(context: Context): EdgeEffect =
            if (Build.VERSION.SDK_INT >= 31) {
                EdgeEffectCompat.create(context, null)
            } else {
                EdgeEffect(context)
            }

    // Walks up the view hierarchy until a view carries a lifecycle owner tag.
    @JvmStatic
    fun findLifecycleOwner(view: View): LifecycleOwner? {
        // The view's own tag is checked first; a tag that is not a LifecycleOwner makes this cast
        // throw ClassCastException.
        var owner = view.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
        if (owner != null) {
            return owner
        }
        var parent: ViewParent? = view.parent
        // Stops at the first tagged ancestor, or once the parent is no longer a View; returns null
        // if no ancestor is tagged.
        while (owner == null && parent is View) {
            val parentView: View = parent
            owner = parentView.getTag(R.id.view_tree_lifecycle_owner) as LifecycleOwner?
            parent = parentView.parent
        }
        return owner
    }

    /**
     * Below API 31 no distance is tracked, so 0 is reported.
     */
    @JvmStatic
    fun getDistanceCompat(effect: EdgeEffect): Float =
            if (Build.VERSION.SDK_INT >= 31) EdgeEffectCompat.getDistance(effect) else 0f

    @JvmStatic
    fun transportTag(name: String): String = "TransportRuntime." + name

    /**
     * True only when the scheme is content and the authority is exactly media; a null uri gives
     * false.
     */
    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean =
            uri != null && "content" == uri.scheme && "media" == uri.authority

    // Alternates the characters of both strings; the first may be at most one longer.
    @JvmStatic
    fun interleave(first: String, second: String): String {
        // Trace: abc and xy give axbyc, while ab and abc fail because the difference is -1.
        val difference = first.length - second.length
        if (difference < 0 || difference > 1) {
            throw IllegalArgumentException("Invalid input received")
        }
        val builder = StringBuilder(first.length + second.length)
        for (index in first.indices) {
            builder.append(first[index])
            // Handles the last step when first is one longer and second has no character left.
            if (second.length > index) {
                builder.append(second[index])
            }
        }
        return builder.toString()
    }

    /**
     * The long is read as a packed Compose color, and an alpha below 1 scales the existing alpha,
     * for example 0.8 times 0.5 gives 0.4. NaN, or an alpha of 1 or more, returns the color
     * unchanged.
     */
    @JvmStatic
    fun modulateAlpha(color: Long, alpha: Float): Long =
            if (!alpha.isNaN() && alpha < 1.0f) Color(color.toULong()).let { it.copy(alpha = it.alpha * alpha) }.value.toLong() else color

    @JvmStatic
    fun buildNavigationOptions(block: (NavOptionsBuilder) -> Unit): NavOptions {
        // The builder's fields are private in the library; navOptions runs the block first, then
        // copies its settings the same way (a popUpTo route takes precedence over an id).
        return navOptions { block.invoke(this) }
    }

    /**
     * From API 31 the compat call returns how much of the distance it consumed, which may be less
     * than requested. Before that, onPull is applied and the full distance is returned. The
     * displacement is fixed at 0.
     */
    @JvmStatic
    fun onPullDistanceCompat(effect: EdgeEffect, distanceCompat: Float): Float {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectCompat.onPullDistance(effect, distanceCompat, 0.0f)
        }
        effect.onPull(distanceCompat, 0.0f)
        return distanceCompat
    }

    @JvmStatic
    fun toJavaLocale(locale: TextLocale): Locale =
            locale.platformLocale

    /**
     * x goes in the high 32 bits and y in the low 32. The mask stops a negative y from
     * sign-extending over x, for example x 1 and y -1 give 0x00000001FFFFFFFF.
     */
    @JvmStatic
    fun packOffset(x: Int, y: Int): Long =
            (y.toLong() and 0xffffffffL) or (x.toLong() shl 32)

    /**
     * Same layout as packOffset: first in the high half, second in the low half.
     */
    @JvmStatic
    fun packInts(first: Int, second: Int): Long =
            (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)

    @JvmStatic
    fun checkArgument(condition: Boolean, message: String?) {
        if (!condition) {
            throw IllegalArgumentException(message)
        }
    }

    /**
     * Throws NullPointerException with a fixed message on null; otherwise returns the same
     * reference.
     */
    @JvmStatic
    fun checkNotNull(value: Any?): Any? {
        Objects.requireNonNull(value, "Argument must not be null")
        return value
    }

    /**
     * A format that expects more arguments than given throws MissingFormatArgumentException before
     * anything is logged.
     */
    @JvmStatic
    fun logDebug(tag: String, format: String, arg: Any?) {
        Log.d(transportTag(tag), String.format(format, arg))
    }

    @JvmStatic
    fun logDebug(tag: String, format: String, vararg args: Any?) {
        Log.d(transportTag(tag), String.format(format, *args))
    }

    @JvmStatic
    fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(transportTag(tag), message, throwable)
    }

    /**
     * Codes with no entry, such as 1, 9, 11 or 12, fall to the else branch, which echoes the
     * number in the text.
     */
    @JvmStatic
    fun statusCodeString(statusCode: Int): String =
            when (statusCode) {
                -1 -> "SUCCESS_CACHE"
                0 -> "SUCCESS"
                2 -> "SERVICE_VERSION_UPDATE_REQUIRED"
                3 -> "SERVICE_DISABLED"
                4 -> "SIGN_IN_REQUIRED"
                5 -> "INVALID_ACCOUNT"
                6 -> "RESOLUTION_REQUIRED"
                7 -> "NETWORK_ERROR"
                8 -> "INTERNAL_ERROR"
                10 -> "DEVELOPER_ERROR"
                13 -> "ERROR"
                14 -> "INTERRUPTED"
                15 -> "TIMEOUT"
                16 -> "CANCELED"
                17 -> "API_NOT_CONNECTED"
                18 -> "DEAD_CLIENT"
                19 -> "REMOTE_EXCEPTION"
                20 -> "CONNECTION_SUSPENDED_DURING_CALL"
                else -> "unknown status code: $statusCode"
            }

    @JvmStatic
    fun logInfo(message: String?) {
        // Always logs under TransportRuntime.CctTransportBackend.
        Log.i(transportTag("CctTransportBackend"), message)
    }

    /**
     * True only if every bit of source is set in the event's source, so a multi-bit mask needs all
     * of its bits present.
     */
    @JvmStatic
    fun isFromSource(event: MotionEvent, source: Int): Boolean =
            (event.source and source) == source

    /**
     * Fraction 0 gives start and 1 gives stop, and values outside that range extrapolate. For
     * example, start 10, stop 20 and fraction 0.25 give 2.5 times 2 plus 7.5, which is 12.5.
     */
    @JvmStatic
    fun lerp(start: Float, stop: Float, fraction: Float): Float =
            fraction * stop + (1 - fraction) * start

    /**
     * Writes the tag that findLifecycleOwner reads; null clears it on this view, so lookups fall
     * through to ancestors.
     */
    @JvmStatic
    fun setLifecycleOwner(view: View, owner: LifecycleOwner?) {
        view.setTag(R.id.view_tree_lifecycle_owner, owner)
    }

    /**
     * Splits the long into its high and low ints and packs them again in the same layout, which
     * returns the input unchanged.
     */
    @JvmStatic
    fun repack(packed: Long): Long =
            packInts((packed shr 32).toInt(), packed.toInt())
}
