/*
 * Holds two immutable ints, exposed to Java as plain fields.
 */
package dg

public class IntPair(@JvmField public val first: Int, @JvmField public val second: Int)
