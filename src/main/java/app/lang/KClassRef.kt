/*
 * Declaration container that also exposes the Java class it stands for.
 */
package app.lang

interface KClassRef : kotlin.reflect.KDeclarationContainer {
    val jClass: Class<*>
}
