/*
 * Calls block inline in the caller's coroutine, launching no new job.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import kotlinx.coroutines.CoroutineScope

/**
 * 签到日历请求
 */
internal suspend fun CoroutineScope.runSignInCalendarRequestJob(
    block: suspend () -> Unit,
) {
    block()
}
