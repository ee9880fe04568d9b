/*
 * Pairs a span object with its start and end offsets.
 */
package e2

data class SpanRange(
        @JvmField val span: Any,
        @JvmField val start: Int,
        @JvmField val end: Int
)
