/*
 * Wraps the BoringLayout constructor that takes a fallback line-spacing flag, passing every
 * argument through unchanged.
 */
package app.text2;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayouts {

    public static BoringLayout createBoringLayout(
            final CharSequence text,
            final TextPaint paint,
            final int width,
            final Layout.Alignment alignment,
            final float spacingMult,
            final float spacingAdd,
            final BoringLayout.Metrics metrics,
            final boolean includePad,
            final TextUtils.TruncateAt ellipsize,
            final int ellipsizedWidth,
            final boolean useFallbackLineSpacing) {
        // BoringLayout lays out single-line text; metrics should come from BoringLayout.isBoring
        // for the same text and paint, and ellipsizedWidth only matters when ellipsize is
        // non-null.
        return new BoringLayout(text,
                paint,
                width,
                alignment,
                spacingMult,
                spacingAdd,
                metrics,
                includePad,
                ellipsize,
                ellipsizedWidth,
                useFallbackLineSpacing);
    }
}
