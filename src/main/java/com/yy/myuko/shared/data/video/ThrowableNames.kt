package com.yy.myuko.shared.data.video

/** The class name of a failure for a log line, without the message that may carry user data. */
internal fun Throwable.exceptionSimpleName(): String = this::class.simpleName ?: "Throwable"
