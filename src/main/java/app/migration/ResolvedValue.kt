/*
 * Wraps a Compose State and copies its value once, at construction.
 */
package app.migration

import androidx.compose.runtime.State

class ResolvedValue(
        val resolveResult: State<Any>
) {
    val value: Any = resolveResult.value
}
