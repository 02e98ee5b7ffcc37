/*
 * Decides whether ads can run here by combining the initializer's support flag with the shared
 * init status. It also lets a caller suspend until that status leaves Loading or a timeout passes.
 */
package com.yy.myuko.shared.domain.ad

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/** 广告 SDK 就绪闸：本平台是否支持广告，以及等待初始化离开 Loading。 */
class AdSdkReadyGate(
    private val state: AdvertisingState,
    private val initializer: AdClientInitializer,
) {
    fun isSupported(): Boolean = initializer.isSupported

    /**
     * Only Ready counts; every other status, Loading included, reads false.
     */
    fun isReady(): Boolean = state.initStatus.value == AdInitStatus.Ready

    /** 等到初始化有结论（非 Loading）并返回它；超时返回 [AdInitStatus.Loading]。 */
    suspend fun awaitSettled(timeoutMs: Long): AdInitStatus =
        withTimeoutOrNull(timeoutMs) { state.initStatus.first { it != AdInitStatus.Loading } }
            ?: AdInitStatus.Loading
}
