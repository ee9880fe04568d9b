package app.lang

/**
 * Gives access to the Java class behind a class reference.
 */
interface KClassRef : ii.c_2 {
    val jClass: Class<*>
}
