/*
 * Queues user-edited danmaku config mutations in an unbounded channel and saves them one at a time
 * through the update use case. Each failed save is logged and reported to onSaveError. Nothing is
 * saved until start() runs. start() launches the single consumer loop and one sync in the given
 * scope. Mutations sent earlier wait in the channel. refreshFromServer launches the same sync on
 * its own, with no ordering against saves.
 */
package com.yy.myuko.shared.presentation.screen.episode.danmaku

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.usecase.SyncDanmakuConfigUseCase
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuConfigUseCase

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 弹幕配置"本地保存"协调器: 用户修改的配置快照经通道逐个串行保存,
 * 保存失败时记录日志并通过 `onSaveError` 上报.
 *
 * 设计要点:
 *  - 采用 Channel + collect 的"逐个串行保存"模型, 每次用户修改都会触发一次保存.
 *  - `start()` 显式启动通道消费, 同时调用 `syncDanmakuConfigUseCase()` 在后台拉一次持久态.
 */
class DanmakuLocalSettingsCoordinator(
    private val updateDanmakuConfigUseCase: UpdateDanmakuConfigUseCase,
    private val scope: CoroutineScope,
    private val syncDanmakuConfigUseCase: SyncDanmakuConfigUseCase,
    private val onSaveError: (DanmakuError) -> Unit,
) {
    private val logger = logger("DanmakuLocalSettingsCoordinator")

    /** UI 触发的"用户在弹幕配置里改了字段 + 想立即落盘"快照. */
    private val saveRequests = Channel<DanmakuConfigMutation>(Channel.UNLIMITED)

    /**
     * Lets only one consumer loop read the channel; a second loop would let saves run concurrently
     * and out of order.
     */
    private val started = atomic(false)

    /**
     * 把用户在本地调整的配置快照送进通道. 非挂起函数, 内部用 `trySend`
     * 即可: 通道容量为 UNLIMITED, 不会出现"满队".
     */
    fun onUserSettingsChanged(mutation: DanmakuConfigMutation) {
        saveRequests.trySend(mutation)
    }

    /** 后台拉一次最新持久配置. */
    fun refreshFromServer() {
        scope.launch { syncDanmakuConfigUseCase() }
    }

    /** 启动通道消费 + 启动一次后台拉取; 重复调用无效. */
    fun start() {
        // compareAndSet succeeds for exactly one caller even under concurrent calls, so every
        // later call returns here.
        if (!started.compareAndSet(expect = false, update = true)) return
        scope.launch {
            // Suspends while the channel is empty and takes mutations in send order.
            for (mutation in saveRequests) {
                // 保存过程不受外部取消影响; 失败时记录日志并回调上报, 不中断通道
                withContext(NonCancellable) {
                    // Each save finishes before the next mutation is received, so saves complete
                    // in send order. If the scope is cancelled mid-save, the save still completes
                    // and the loop stops at its next receive.
                    updateDanmakuConfigUseCase(mutation)
                        .onLeft { error ->
                            logger.w {
                                "本地保存弹幕配置失败, UI 已生效但未落盘, 重进页面将回退持久化值: $error"
                            }
                            // Called once per failed mutation; the loop then continues with the
                            // next one.
                            onSaveError(error)
                        }
                }
            }
        }
        // Runs concurrently with the consumer loop, so it is not ordered against queued saves.
        scope.launch { syncDanmakuConfigUseCase() }
    }
}
