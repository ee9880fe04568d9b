package app.anim

/**
 * The content a layout scope is built for.
 */
interface ContentSlot<T>
