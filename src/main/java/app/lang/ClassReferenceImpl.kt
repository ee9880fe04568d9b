package app.lang

internal class ClassReferenceImpl(override val jClass: Class<*>) : KClassRef {

    /**
     * Equal when both wrap the same Java class, matching hashCode, which uses that class's hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is ClassReferenceImpl && jClass == other.jClass
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"

    // Required by the real KDeclarationContainer; as in the library, without kotlin-reflect it throws.
    override val members: Collection<kotlin.reflect.KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()
}
