package app.bundle

import android.os.Bundle
import android.os.IBinder

/**
 * Puts a binder into a bundle.
 * @param[bundle] The bundle to put the binder into.
 * @param[key] The key of the binder.
 * @param[binder] The binder to be inserted into the bundle.
 * @see [Bundle.putBinder]
 */
fun putBinder(bundle: Bundle, key: String, binder: IBinder?) = bundle.putBinder(key, binder)
