/*
 * Subscribes to a flow of nullable preload-switch keys and writes one info line to the preload
 * switch logger for each non-null key.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.FlowCollector

/**
 * 切集预加载日志订阅者：收到非空 key 时输出一行日志。
 */
internal object EpisodeViewModelPreloadSwitchLogCollector : FlowCollector<PreloadSwitchLogKey?> {
    override suspend fun emit(value: PreloadSwitchLogKey?) {
        if (value != null) {
            EpisodeViewModel.PreloadSwitchLogger.i { preloadSwitchLogLine(value) }
        }
    }
}
