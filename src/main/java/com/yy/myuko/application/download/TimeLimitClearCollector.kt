/*
 * Passes only true values, meaning the lifecycle has reached STARTED, on to clear the time-limit
 * flag; false values are ignored.
 */
package com.yy.myuko.application.download

import android.content.Context

import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集器：收到 true 时调用 [DownloadForegroundService.clearTimeLimitExhausted]
 * 清除 timeLimitExhausted flag。
 */
internal class TimeLimitClearCollector(
    private val appContext: Context,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            DownloadForegroundService.clearTimeLimitExhausted(appContext)
        }
    }
}
