/*
 * Extension functions that return the Java Class behind a KClass. javaClass casts the KClass to
 * ClassBasedDeclarationContainer and reads jClass, and javaObjectType uses it to swap primitive
 * classes for their java.lang wrappers.
 */
package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

fun <T : Any> KClass<T>.javaClass(): Class<T> {
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/** Maps primitive classes to their boxed counterparts. */
fun <T : Any> KClass<T>.javaObjectType(): Class<T> {
    var type: Class<T> = javaClass()
    // Only primitive classes are remapped, matched by Class name: Int::class yields the primitive
    // class named "int", which becomes java.lang.Integer, while String::class is returned as is.
    if (this.javaClass().isPrimitive) {
        when (this.javaClass().name) {
            "boolean" -> {
                type = Class.forName("java.lang.Boolean") as Class<T>
            }

            "byte" -> {
                type = Class.forName("java.lang.Byte") as Class<T>
            }

            "long" -> {
                type = Class.forName("java.lang.Long") as Class<T>
            }

            "int" -> {
                type = Class.forName("java.lang.Integer") as Class<T>
            }

            "double" -> {
                type = Class.forName("java.lang.Double") as Class<T>
            }

            "char" -> {
                type = Class.forName("java.lang.Character") as Class<T>
            }

            "float" -> {
                type = Class.forName("java.lang.Float") as Class<T>
            }

            "short" -> {
                type = Class.forName("java.lang.Short") as Class<T>
            }

            "void" -> {
                type = Class.forName("java.lang.Void") as Class<T>
            }
        }
    }
    return type
}
