/*
 * Handles uncaught exceptions from the crash catch-up coroutine by logging them at warn level
 * through CrashReportExtender's logger, without rethrowing them.
 */
package com.yy.myuko.application.crash

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 崩溃补报协程的 [CoroutineExceptionHandler]：兜住协程中未处理的异常，仅以 Warn 级别记录。
 */
class CrashReportExtenderLaunchCatchUpExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        CrashReportExtender.Logger.w(exception) { "崩溃补报协程异常（已兜住）" }
    }
}
