package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Only works for KClass implementations that are ClassBasedDeclarationContainer; any other fails
 * the cast with ClassCastException.
 */
fun <T : Any> KClass<T>.javaClass(): Class<T> {
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/** Maps primitive classes to their boxed counterparts. */
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    var type: Class<T> = javaClass()
    // Non-primitive classes are returned unchanged; primitives are matched by their Class name,
    // e.g. "int" becomes java.lang.Integer and "void" becomes java.lang.Void.
    if (this.javaClass().isPrimitive) {
        when (this.javaClass().name) {
            "boolean" -> {
                type = java.lang.Boolean::class.java as Class<T>
            }

            "byte" -> {
                type = java.lang.Byte::class.java as Class<T>
            }

            "long" -> {
                type = java.lang.Long::class.java as Class<T>
            }

            "int" -> {
                type = java.lang.Integer::class.java as Class<T>
            }

            "double" -> {
                type = java.lang.Double::class.java as Class<T>
            }

            "char" -> {
                type = java.lang.Character::class.java as Class<T>
            }

            "float" -> {
                type = java.lang.Float::class.java as Class<T>
            }

            "short" -> {
                type = java.lang.Short::class.java as Class<T>
            }

            "void" -> {
                type = java.lang.Void::class.java as Class<T>
            }
        }
    }
    return type
}
