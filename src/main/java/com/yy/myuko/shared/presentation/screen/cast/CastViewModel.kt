/*
 * Builds the cast screen's view model by handing a CastStateMachineSpec the session, media, an
 * initial state and a set of callbacks, most of which post a CastEffect, then exposes the spec's
 * initialize, spec and switching flow as its own. The top-level helpers serve that machine.
 * appendDevice merges a discovered device into the list, and fromSession copies a
 * CastSessionSnapshot into CastState. The entitlement functions run the watch-ad task, react to
 * each outcome and retry the request that was waiting for entitlement, while toUserMessage turns a
 * CastError into text.
 */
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
import arrow.core.Either
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.CastSessionNotice
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.RememberedCastDevice
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import com.yy.myuko.shared.presentation.toast.ToastMessage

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
     * Resolved from Koin only when no instance is passed. The same object goes to the state
     * machine and to the ad reward flow, so both act on one session.
     */
    private val castSession: CastPlaybackSession = castPlaybackSession ?: get()

    private val rewardRunner: AdTaskRewardRunner = adTaskRewardRunner ?: get()

    /**
     * Must stay declared after castSession and rewardRunner, because its initializer reads both
     * and property initializers run in declaration order. A searchSessionId that is null or not
     * numeric, such as "abc", becomes 0L. Ad availability is read once here, not observed.
     */
    private val machine = CastStateMachineSpec(
        context,
        sessionId,
        CastMedia(videoUrl),
        castSession,
        onMessage = { poseEffect(CastEffect.ShowMessage(it, popupEligible = false)) },
        initialState = CastState(
            searchSessionId = searchSessionId?.toLongOrNull() ?: 0L,
            isRewardedAdAvailable = rewardRunner.isRewardedAdAvailable,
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

    /**
     * The base class drives the FlowRedux machine from these two blocks, and both belong to the
     * spec object.
     */
    override val initialize: FlowReduxStateMachineFactory<CastState, CastAction>.() -> Unit =
        machine.initialize

    override val spec: FlowReduxBuilder<CastState, CastAction>.() -> Unit = machine.spec

    /** 经 [AdTaskRewardRunner] 跑完投屏权益广告任务，再推成败消息。 */
    private fun watchAdForEntitlement() {
        // The call returns at once, while the ad task's outcome flow is collected in
        // backgroundScope.
        backgroundScope.launch {
            // The second flag arrives as popAd and the third as paid. When paid is true the text
            // goes through ToastMessage.mapServerReason, and handleCastEntitlementAdOutcome sets
            // it only for ServerRejected failures.
            runCastEntitlementAdTask(rewardRunner, castSession) { message, popAd, paid ->
                poseEffect(
                    CastEffect.ShowMessage(castAdMessageText(message, paid), popAd),
                )
            }
        }
    }

}

/**
 * A device counts as remembered when a remembered entry's id equals either its id or its
 * locationUrl. An entry with the same uuid is replaced in place, otherwise the device is appended.
 * The sort is stable, so with [A, B(remembered)], adding C gives [B, A, C].
 */
private fun appendDevice(state: CastState, info: DeviceInfo, remembered: List<RememberedCastDevice>): CastState {
    val isRemembered = remembered.any { it.id == info.id || it.id == info.locationUrl }
    val device = CastDeviceInfo(info.friendlyName, info.id, info, isRemembered)
    val byUuid = state.devices.indexOfFirst { it.uuid == device.uuid }
    val nextDevices = if (byUuid >= 0) state.devices.toMutableList().also { it[byUuid] = device } else state.devices + device
    val ordered = nextDevices.sortedWith(compareByDescending<CastDeviceInfo> { it.isRemembered })
    return state.copy(devices = ordered)
}

/** Receiver form of [appendDevice]. */
@JvmName("appendDeviceTo")
internal fun CastState.appendDevice(info: DeviceInfo, remembered: List<RememberedCastDevice>): CastState =
    appendDevice(this, info, remembered)

/**
 * offeredOnLine chooses between the text for a quality the line offers but could not deliver (the
 * old quality is kept) and the text for a quality the line lacks.
 */
internal fun castQualityUnavailableMessage(error: CastError.QualityUnavailable): String = if (error.offeredOnLine) {
    "${error.requested} 暂时取不到，已保持原清晰度"
} else {
    "当前线路没有 ${error.requested}，请选择其他清晰度"
}

/**
 * currentId and playback come only from a Connected state and become null in any other session
 * state.
 */
internal fun CastState.fromSession(snapshot: CastSessionSnapshot): CastState {
    val connected = snapshot.state as? CastSessionState.Connected
    val queue = snapshot.queue
    // A stale entitlement is dropped, which also makes remainingSeconds null, so an outdated quota
    // is not shown.
    val stableEntitlement = snapshot.entitlement.takeUnless { snapshot.entitlementStale }
    return copy(
        currentId = connected?.device?.id,
        sessionState = snapshot.state,
        playback = connected?.playback,
        capabilities = snapshot.capabilities,
        episodes = queue?.episodes().orEmpty(),
        qualities = queue?.qualities.orEmpty(),
        countdown = snapshot.countdown,
        notice = snapshot.notice.takeUnless {
            // Only an EntitlementRequired notice is hidden, and only while entitlement is stale.
            // Other notices pass through.
            snapshot.entitlementStale && it is CastSessionNotice.EntitlementRequired
        },
        entitlement = stableEntitlement,
        remainingSeconds = stableEntitlement?.let { entitlement ->
            snapshot.remainingSeconds ?: when {
                // The snapshot's own remainingSeconds wins when present. Otherwise -1L marks
                // unlimited, then remainSeconds floored at 0, then remainToday minutes in seconds;
                // remainToday 5 gives 300 and -3 gives 0.
                entitlement.unlimited -> -1L
                // Falls back to the daily minutes, clamped so the conversion to seconds cannot overflow.
                else -> entitlement.remainSeconds?.coerceAtLeast(0L)
                    ?: (60L * entitlement.remainToday.coerceIn(0L, Long.MAX_VALUE / 60))
            }
        },
        coverUrl = queue?.coverUrl.orEmpty(),
        isExiting = snapshot.isExiting
    )
}

/**
 * The retry runs only after refreshEntitlement returns. Success shows grantedMessage with the flag
 * true. A still-missing entitlement stays silent unless deferredMessage is given, and any other
 * error shows its toUserMessage text with the flag false.
 */
internal suspend fun retryAfterCastEntitlementGranted(
    session: CastPlaybackSession,
    grantedMessage: String,
    deferredMessage: String? = null,
    showMessage: (String, requestEntitlement: Boolean) -> Unit
) {
    session.refreshEntitlement()
    when (val result = session.retryPendingEntitlementRequest()) {
        is Either.Right -> showMessage(grantedMessage, true)
        is Either.Left -> {
            if (result.value !is CastError.EntitlementRequired) {
                showMessage(result.value.toUserMessage(), false)
            } else if (deferredMessage != null) {
                showMessage(deferredMessage, false)
            }
        }
    }
}

internal fun castAdMessageText(message: String, mapReason: Boolean): String =
    if (mapReason) ToastMessage.mapServerReason(message) else message

internal suspend fun runCastEntitlementAdTask(
    runner: AdTaskRewardRunner,
    session: CastPlaybackSession,
    showMessage: (String, requestEntitlement: Boolean?, mapReason: Boolean?) -> Unit
) {
    // Each outcome the runner's flow emits is handled in order, and this call suspends until that
    // flow completes.
    runner.run(AdTaskCode.watchAdCasting).collect { outcome ->
        handleCastEntitlementAdOutcome(outcome, session, showMessage)
    }
}

internal suspend fun handleCastEntitlementAdOutcome(
    outcome: AdTaskOutcome,
    session: CastPlaybackSession,
    showMessage: (String, requestEntitlement: Boolean?, mapReason: Boolean?) -> Unit
) {
    when (outcome) {
        is AdTaskOutcome.Granted -> {
            // The message callback is adapted so that grant results never map their text through
            // the server-reason table.
            retryAfterCastEntitlementGranted(
                session = session,
                grantedMessage = outcome.message ?: "投屏权益已到账",
                showMessage = { message, requestEntitlement -> showMessage(message, requestEntitlement, false) }
            )
        }

        is AdTaskOutcome.Pending ->
            showMessage(outcome.message ?: "奖励确认中，稍后到账", null, false)

        is AdTaskOutcome.TimedOut ->
            showMessage(outcome.message ?: "奖励确认中，稍后到账", null, false)

        is AdTaskOutcome.Failed -> {
            // Only a ServerRejected failure has its text mapped. Entitlement is refreshed after
            // the message, so the quota is reloaded even when the ad task fails.
            showMessage(
                outcome.message,
                false,
                outcome.kind == AdTaskFailureKind.ServerRejected
            )
            session.refreshEntitlement()
        }

        is AdTaskOutcome.Watched,
        AdTaskOutcome.GuestWatched -> Unit

        // Abandoned shows nothing but still reloads entitlement, whereas Watched and GuestWatched
        // do nothing at all.
        AdTaskOutcome.Abandoned -> session.refreshEntitlement()
    }
}

// Failures caused by the device or the local network rather than by the server.
internal fun CastError.isLocalCastFailure(): Boolean =
    this == CastError.RouteUnavailable ||
        this == CastError.ProxyUnavailable ||
        this == CastError.DeviceRejected ||
        this == CastError.UnsupportedMedia ||
        this == CastError.PlaybackNotStarted ||
        this == CastError.PlaybackStatusUnavailable

/**
 * The when has no else branch, so adding a CastError subtype will not compile until it gets text
 * here. PlaybackUnavailable shows its own message unchanged.
 */
internal fun CastError.toUserMessage(): String = when (this) {
    CastError.RouteUnavailable -> "无法连接到该设备，请确认手机与电视在同一网络"
    CastError.ProxyUnavailable -> "投屏服务启动失败，请重试"
    CastError.DeviceRejected -> "投屏失败，请重试"
    is CastError.EntitlementRequired -> "今日投屏权益已用完"
    CastError.EntitlementUnknown -> "暂时无法确认投屏权益，请稍后重试"
    is CastError.QualityUnavailable -> castQualityUnavailableMessage(this)
    CastError.UnsupportedMedia -> "电视不支持该媒体格式"
    CastError.PlaybackNotStarted -> "电视未开始播放，请重试"
    CastError.PlaybackStatusUnavailable -> "无法确认电视播放状态"
    CastError.MediaUnavailable -> "当前投屏内容已失效，请返回播放页重试"
    CastError.DeviceDisconnected -> "投屏已断开，请重新连接"
    CastError.RequestSuperseded -> "投屏操作已由新的请求替代"
    CastError.ControlUnavailable -> "电视暂不支持该操作"
    CastError.StopFailed -> "电视可能仍在播放，可在电视上手动停止"
    is CastError.PlaybackUnavailable -> message
}
