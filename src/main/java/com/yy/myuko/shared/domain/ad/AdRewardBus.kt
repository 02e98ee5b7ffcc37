/*
 * Polls the repository for the reward status of an ad nonce and broadcasts the outcome on a shared
 * flow. startPolling launches pollAndBroadcast in the scope; each run emits at most one event
 * (settled, rejected or timeout) or ends silently.
 */
package com.yy.myuko.shared.domain.ad

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * AdRewardBus — 抽象外部依赖, 仅依赖 repo + scope.
 */
class AdRewardBus(
    private val repo: AdRepository,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {
    private val pollInterval: Duration = 2.toDuration(DurationUnit.SECONDS)
    /**
     * At 2 seconds per poll, 15 polls give about 30 seconds of waiting before a timeout is
     * emitted.
     */
    private val maxPollTimes = 15

    /**
     * Replay is zero, so events emitted while nothing collects are lost; the buffer only lets emit
     * avoid suspending on slow collectors.
     */
    private val _events = MutableSharedFlow<AdRewardEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<AdRewardEvent> = _events.asSharedFlow()

    private suspend fun pollAndBroadcast(slot: AdSlot, nonce: String) {
        var polls = 0
        while (polls < maxPollTimes) {
            // The wait comes before each query, so the first check happens 2 seconds after polling
            // starts.
            delay(pollInterval)
            polls++
            // 查询失败时静默结束, 不广播事件
            val rewardStatus = repo.getRewardStatus(nonce).getOrNull() ?: return
            when (rewardStatus.code) {
                RewardStatusCode.Granted, RewardStatusCode.PreGranted -> {
                    // Rewards found by polling always carry immediate = false.
                    emit(
                        AdRewardEvent.RewardSettled(
                            slot,
                            nonce,
                            rewardStatus.amount,
                            rewardStatus.rewardType,
                            false,
                        ),
                    )
                    return
                }
                RewardStatusCode.Rejected -> {
                    emit(AdRewardEvent.RewardRejected(slot, nonce, rewardStatus.message))
                    return
                }
                // Break, unlike return, still reaches the RewardTimeout emit below.
                RewardStatusCode.Timeout, RewardStatusCode.Expired -> break
                // Pending counts toward the 15 polls, since the counter was already incremented.
                RewardStatusCode.Pending -> continue
                // These codes end polling without emitting any event.
                RewardStatusCode.Recorded, RewardStatusCode.Unknown -> return
            }
        }
        emit(AdRewardEvent.RewardTimeout(slot, nonce))
    }

    internal suspend fun emit(event: AdRewardEvent) {
        _events.emit(event)
    }

    fun startPolling(slot: AdSlot, nonce: String) {
        // Each call launches an independent coroutine, so repeated calls for one nonce poll in
        // parallel and can emit more than once.
        scope.launch { pollAndBroadcast(slot, nonce) }
    }
}
