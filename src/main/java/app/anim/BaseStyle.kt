package app.anim

/**
 * Base of the styles built from properties that are not resolved yet.
 */
internal abstract class BaseStyle : StyleSpec()
