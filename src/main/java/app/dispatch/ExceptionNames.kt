@file:JvmName("ExceptionNamesKt")

package app.dispatch

// Kotlin callers name GraphicsUtilsKt.getExceptionSimpleName both as an extension and as a plain
// function; both forms hand over to it.
fun Throwable.getExceptionSimpleName(): String? = GraphicsUtilsKt.getExceptionSimpleName(this)

@JvmName("exceptionSimpleNameOf")
fun getExceptionSimpleName(throwable: Throwable): String? = GraphicsUtilsKt.getExceptionSimpleName(throwable)
