/*
 * Turns network recovery and the app's return to the foreground into calls of the pending
 * play-history retry use case. run starts one collector coroutine for each source that is not
 * null, and every event goes to fire, which launches the retry on its own. Each result reaches
 * onOutcome tagged with its trigger. run suspends until all collectors and retries finish.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import arrow.core.nonFatalOrThrow
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PendingCloudSyncResult
import com.yy.myuko.shared.presentation.common.recoveryEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * 把"**回到前台**"与"**网络恢复**"两种触发源接到 [RetryPendingPlayHistorySyncUseCase]。
 *
 * 每次触发都在新协程里调 [RetryPendingPlayHistorySyncUseCase]；结果（含包成 Left 的非致命异常）经回调 onOutcome 上抛。
 */
class PlayHistoryPendingSyncTriggers(
    private val retryPendingSync: RetryPendingPlayHistorySyncUseCase,
    private val networkRecoveryDebounceMs: Long = 800L,
) {
    private fun fire(
        scope: CoroutineScope,
        trigger: PendingSyncTrigger,
        onOutcome: (PendingSyncTrigger, Either<Throwable, Either<PlayHistoryError, PendingCloudSyncResult>>) -> Unit,
    ) {
        // Launching keeps the collector free to take the next event while a retry is still
        // running, so retries may overlap.
        scope.launch {
            val outcome: Either<Throwable, Either<PlayHistoryError, PendingCloudSyncResult>> =
                try {
                    Either.Right(retryPendingSync())
                } catch (e: Throwable) {
                    // Fatal throwables, including coroutine cancellation, are rethrown instead of
                    // reported.
                    Either.Left(e.nonFatalOrThrow())
                }
            onOutcome(trigger, outcome)
        }
    }

    suspend fun run(
        networkMonitor: DownloadNetworkMonitor?,
        foreground: Flow<Boolean>?,
        onOutcome: (PendingSyncTrigger, Either<Throwable, Either<PlayHistoryError, PendingCloudSyncResult>>) -> Unit,
    ): Unit = coroutineScope {
        networkMonitor?.let {
            launch {
                // Passing this makes each retry a child of this collector, so the retry is
                // cancelled with it.
                recoveryEvents(it, networkRecoveryDebounceMs).collect { fire(this, PendingSyncTrigger.NetworkRecovered, onOutcome) }
            }
        }
        foreground?.let {
            // Example: true, true, false, true becomes true, false, true, then false, true, and
            // fires once.
            launch {
                // 跳过初始值，只在切回前台时触发
                it.distinctUntilChanged().drop(1).filter { fg -> fg }.collect { fire(this, PendingSyncTrigger.Foreground, onOutcome) }
            }
        }
    }
}
