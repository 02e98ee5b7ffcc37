package com.yy.myuko.shared.domain.crash.model

/** 未捕获异常：抛出线程名与异常本身。 */
data class UncaughtCrash(
    val threadName: String,
    val throwable: Throwable,
)
