package app.anim

/**
 * Owner of a layout scope.
 */
interface LayoutScopeOwner
