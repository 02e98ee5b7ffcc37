/*
 * Dispatches one automatic RetryLoad when the network comes back after being offline, but only
 * while the episode screen is interactive and the detail has failed or an upgrade reload is
 * allowed. A shared offlineSeen flag links two collectors. The outer one records offline at any
 * time in Active. The inner one runs only under the condition block, waits debounceMs after an
 * online value and then consumes the flag.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.isDetailFullPageNetworkFailed
import com.yy.myuko.shared.presentation.screen.episode.isDetailLowerHalfLoadFailed
import com.yy.myuko.shared.presentation.screen.episode.isRemoteUpgradeReloadAllowed
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

/**
 * 详情网络恢复自动重试。
 *
 * 触发条件：分集页可交互，且满足"详情下半区加载失败"、"整页网络失败"或"版本号升级重拉放行"其一。
 *
 * 语义：
 * - 网络 onlineness 由离线恢复为在线后，经 [debounceMs] 抖动合并，触发一次 [onAutoRetry] 并派发 [EpisodeAction.RetryLoad]。
 * - 之前未见过离线时的 `true`（如冷启动联网）不补发重试。
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installDetailNetworkRecoveryRetry(
    isOnline: Flow<Boolean>,
    debounceMs: Long = 800L,
    onAutoRetry: () -> Unit = {},
    dispatchAction: (EpisodeAction) -> Unit,
) {
    // Captured by both collectors, so an offline seen before the failure began still counts once
    // the condition turns true.
    val offlineSeen = MutableStateFlow(false)

    // 处于 Active 期间持续记录是否出现过离线，不要求当前处于失败态
    collectWhileInStateEffect(
        flow = isOnline,
        toEffect = { _, online ->
            if (!online) {
                offlineSeen.value = true
            }
        },
    )

    condition({
        it.isScreenActive &&
            (it.isDetailLowerHalfLoadFailed() || it.isDetailFullPageNetworkFailed() || it.isRemoteUpgradeReloadAllowed)
    }) {
        collectWhileInStateEffect(
            flow =
                isOnline
                    .distinctUntilChanged()
                    .transformLatest { online ->
                        if (!online) {
                            offlineSeen.value = true
                            return@transformLatest
                        }
                        // An online value with no offline before it, such as starting up already
                        // online, emits nothing.
                        if (!offlineSeen.value) return@transformLatest
                        // 网络恢复抖动合并
                        delay(debounceMs)
                        // transformLatest cancels the pending delay when a new value arrives, for
                        // example false at 0, true at 100, false at 500 and true at 900 emits only
                        // at 1700. compareAndSet consumes the flag, so one recovery gives at most
                        // one retry.
                        if (offlineSeen.compareAndSet(expect = true, update = false)) emit(Unit)
                    },
            toEffect = { _, _ ->
                onAutoRetry()
                dispatchAction(EpisodeAction.RetryLoad)
            },
        )
    }
}
