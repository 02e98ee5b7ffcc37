package com.yy.myuko.shared.presentation.screen.cast

import android.content.Context
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CastViewModel(
    sessionId: String,
    videoUrl: String,
    context: Context?,
    searchSessionId: String? = null,
    castPlaybackSession: CastPlaybackSession? = null,
    adTaskRewardRunner: AdTaskRewardRunner? = null,
    localNetworkDiscovery: Boolean = false,
) : StateMachineMviViewModel<CastState, CastAction, CastEffect>(), KoinComponent {

    /**
     * A passed-in session wins, and Koin resolves one only when none is given. rewardRunner
     * follows the same rule.
     */
    private val castSession: CastPlaybackSession = castPlaybackSession ?: get()

    private val rewardRunner: AdTaskRewardRunner = adTaskRewardRunner ?: get()

    /**
     * Must stay below castSession and rewardRunner, because Kotlin runs property initializers in
     * declaration order. Moving it up would read them before they are set.
     * isEntitlementAdAvailable is read once here, so the initial state does not follow later
     * changes in the runner.
     */
    private val machine = CastStateMachineSpec(
        context,
        sessionId,
        CastMedia(videoUrl),
        castSession,
        onMessage = { poseEffect(CastEffect.ShowMessage(it, popupEligible = false)) },
        initialState = CastState(
            searchSessionId = searchSessionId,
            isEntitlementAdAvailable = rewardRunner.isRewardedAdAvailable,
        ),
        onDisconnected = { poseEffect(CastEffect.Disconnected) },
        onRequestNotificationPermission = { poseEffect(CastEffect.RequestNotificationPermission) },
        onWatchAd = ::watchAdForEntitlement,
        onNavigateToMembership = { poseEffect(CastEffect.NavigateToMembership) },
        onEntitlementUpdated = {
            poseEffect(CastEffect.ShowMessage("投屏权益已更新", popupEligible = true))
        },
        onFeedback = { poseEffect(CastEffect.ShowFeedback(it)) },
        onTextMessage = { poseEffect(CastEffect.ShowMessage(it)) },
        onStatusMessage = { poseEffect(CastEffect.ShowMessage(it)) },
        localNetworkDiscovery = localNetworkDiscovery,
    )

    internal val switching: StateFlow<CastSwitchingNotice?> = machine.switching

    override val initialize: FlowReduxStateMachineFactory<CastState, CastAction>.() -> Unit =
        machine.initialize

    override val spec: FlowReduxBuilder<CastState, CastAction>.() -> Unit = machine.spec

    /** 经 [AdTaskRewardRunner] 跑完投屏权益广告任务，再推成败消息。 */
    private fun watchAdForEntitlement() {
        // Each call launches its own coroutine, so the caller returns before the ad task ends.
        backgroundScope.launch {
            runCastEntitlementAdTask(rewardRunner, castSession) { message, popAd, paid ->
                poseEffect(
                    CastEffect.ShowMessage(castAdMessageText(message, paid), popAd),
                )
            }
        }
    }

}
