package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import arrow.core.Either
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.PreparedRewardSession
import com.yy.myuko.shared.domain.ad.TaskReward
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** How showing a prepared reward ad ended. */
sealed interface PreparedRewardShowResult {
    /** The prepared session was shown; [result] is its session result. */
    data class Completed(val result: Either<AdError, AdSuccess>) : PreparedRewardShowResult

    /** The prepared session was no longer valid (invalidated, expired or turned); nothing was shown. */
    data object Invalidated : PreparedRewardShowResult
}

/**
 * Overlay of the task reward ad whose session (signature and render config) was prepared before
 * the click: [prepare] holds a session in a [Handle], [show] renders it through the same
 * [RewardedAdOverlay] machinery, keyed by the prepared session. While composed it also tells the
 * runner the window's ad orientation ([windowOrientationObserved]), which a prepared session must
 * match to be shown.
 */
internal class PreparedRewardAdOverlay(
    sessionUseCase: AdSessionUseCase,
    adClient: AdClient,
    reportEventUseCase: ReportAdSdkEventUseCase,
    stuckWatchdogReporter: AdStuckWatchdogReporter,
    stuckAdOverlayGuard: StuckAdOverlayGuard,
) : RewardedAdOverlay(
    sessionUseCase,
    adClient,
    reportEventUseCase,
    stuckWatchdogReporter,
    stuckAdOverlayGuard,
    AdHostOrientationLock.Noop,
) {
    /** A prepared session waiting for its show; [loadState] is true while it can be shown. */
    class Handle(val session: PreparedRewardSession) {
        private val _loadState = MutableStateFlow(true)
        val loadState: StateFlow<Boolean> = _loadState.asStateFlow()

        internal fun invalidate(): Boolean = _loadState.compareAndSet(true, false)
    }

    private val _windowOrientationObserved = MutableStateFlow<AdOrientation?>(null)

    /** The window's ad orientation as last composed; null before the overlay is composed. */
    val windowOrientationObserved: StateFlow<AdOrientation?> = _windowOrientationObserved.asStateFlow()

    fun prepare(session: PreparedRewardSession): Handle = Handle(session)

    /** Invalidates [handle]; false when it was already invalid. */
    fun invalidate(handle: Handle): Boolean = handle.invalidate()

    /**
     * Shows the prepared session of [handle] for [taskCode]: [onRequest] gets the request before it
     * is queued (so that the caller can follow its events). A handle that is no longer valid, or
     * whose orientation no longer matches the window, is invalidated and shows nothing.
     */
    suspend fun show(
        handle: Handle,
        taskCode: String?,
        onRequest: (AdRequest) -> Unit = {},
    ): PreparedRewardShowResult {
        val orientation = windowOrientationObserved.value
        if (orientation != null && orientation != handle.session.orientation) handle.invalidate()
        if (!handle.loadState.value) return PreparedRewardShowResult.Invalidated
        handle.invalidate()
        val request = AdRequest(
            slot = TaskReward,
            orientation = handle.session.orientation,
            taskCode = taskCode,
            preparedRewardSession = handle.session,
        )
        onRequest(request)
        requestShow(request.correlationId)
        return PreparedRewardShowResult.Completed(request(request))
    }

    @Composable
    override fun Content() {
        val orientation = currentWindowAdOrientation()
        SideEffect { _windowOrientationObserved.value = orientation }
        super.Content()
    }
}
