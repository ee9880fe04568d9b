package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

/**
 * Insert a Size value into the mapping of this Bundle, replacing
 * any existing value for the given key. The value may be null.
 *
 * @param key a String
 * @param size a Size, or null
 *
 * @see [Bundle.putSize]
 */
fun putSize(bundle: Bundle, key: String, size: Size?) = bundle.putSize(key, size)

/**
 * Insert a SizeF value into the mapping of this Bundle, replacing
 * any existing value for the given key. The value may be null.
 *
 * @param key a String
 * @param size a SizeF, or null
 *
 * @see [Bundle.putSizeF]
 */
fun putSizeF(bundle: Bundle, key: String, size: SizeF?) = bundle.putSizeF(key, size)
