/*
 * Suspends until advertising initialisation leaves Loading and returns the status it reached.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.ad.AdInitStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * 等待 [AdInitStatus] 离开 [AdInitStatus.Loading]，返回首个非 Loading 的状态。
 */
internal class SplashAdInitStatusWaiter(
    private val model: SplashViewModel,
) : suspend (CoroutineScope) -> AdInitStatus {
    /**
     * first returns the first non-Loading value seen; while the status stays Loading the call
     * keeps suspending.
     */
    override suspend fun invoke(scope: CoroutineScope): AdInitStatus =
        // 直接监听 model.advertisingState 的状态流
        model.advertisingState.initStatus.first { it != AdInitStatus.Loading }
}
