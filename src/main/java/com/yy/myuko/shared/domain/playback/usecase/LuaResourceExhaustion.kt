package com.yy.myuko.shared.domain.playback.usecase

/**
 * True when a parse script ran out of stack or memory (deep recursion, runaway strings or tables):
 * such a fatal error, here or in its causes, ends only that parse, which then fails like any
 * other script error.
 */
fun isLuaResourceExhaustion(e: Throwable): Boolean =
    generateSequence(e) { it.cause.takeIf { cause -> cause !== it } }
        .take(8)
        .any { it is StackOverflowError || it is OutOfMemoryError }
