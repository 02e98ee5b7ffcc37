/*
 * Shortens a stack frame to simple class, method and line, e.g. a.b.Foo, run, 42 gives Foo.run:42.
 */
package com.garlenex.player.engine.mao

// 栈帧简写：简单类名.方法名:行号
internal object ThreadBriefTopLambda :
    Function1<java.lang.StackTraceElement, CharSequence> {
    override fun invoke(it: java.lang.StackTraceElement): kotlin.CharSequence {
        return "${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}"
    }
}
