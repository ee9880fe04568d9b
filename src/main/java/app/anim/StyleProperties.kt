package app.anim

/**
 * The four optional properties of a style; null means "not set" and falls back on merge.
 */
data class StyleProperties(
    val a: Any? = null,
    val b: Any? = null,
    val c: Any? = null,
    val d: Any? = null
)
