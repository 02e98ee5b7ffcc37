package com.yy.myuko.shared.presentation.screen.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.CastPlaybackSpeed
import com.yy.myuko.shared.domain.cast.CastQueueEpisode
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** 投屏页的用户动作。 */
sealed interface CastAction {
    data object SearchDevice : CastAction
    data class SelectDevice(val device: CastDeviceInfo) : CastAction
    data object ChangeDevice : CastAction
    data object Back : CastAction
    data object TogglePlaying : CastAction
    data class SeekBy(val deltaMillis: Long) : CastAction
    data class SeekTo(val positionMillis: Long) : CastAction
    data object VolumeUp : CastAction
    data object VolumeDown : CastAction
    data class SelectPlaybackSpeed(val speed: CastPlaybackSpeed) : CastAction
    data class SelectQuality(val quality: VideoQuality) : CastAction
    data class SelectEpisode(val episode: CastQueueEpisode) : CastAction
    data object PreviousEpisode : CastAction
    data object NextEpisode : CastAction
    data object PlayNow : CastAction
    data object CancelAutoPlay : CastAction
    data object Reconnect : CastAction
    data object RetryAutoPlay : CastAction
    data object RetryRemotePlayback : CastAction
    data object Disconnect : CastAction
    data object DismissEntitlement : CastAction
    data object OpenMembership : CastAction
    data object WatchAdForEntitlement : CastAction
    data object MembershipExchanged : CastAction
    data object DismissFirstSuccessGuide : CastAction
    data object NotificationPermissionGranted : CastAction
    data object ConfirmOnlineFallback : CastAction
    data object DismissOnlineFallback : CastAction
}

/** 投屏页的一次性副作用。 */
sealed interface CastEffect {
    data object Disconnected : CastEffect
    data object NavigateToMembership : CastEffect
    data object RequestNotificationPermission : CastEffect
    data class ShowFeedback(val feedback: CastFeedback) : CastEffect

    /** [success]: true a success toast, false a failure toast, null a plain one. */
    data class ShowMessage(
        val message: String,
        val popupEligible: Boolean? = false,
        val success: Boolean? = null,
    ) : CastEffect
}

/** 设备列表里的一台设备；[isRemembered] 为曾连过的设备。 */
data class CastDeviceInfo(
    val name: String,
    val uuid: String,
    val info: DeviceInfo,
    val isRemembered: Boolean = false,
)

/** Local media the TV could not play: offers to cast the online address to [device] instead. */
data class CastOnlineFallbackPrompt(
    val device: DeviceInfo,
    val message: String,
)

/** 控制操作后的轻提示。 */
data class CastFeedback(
    val text: String,
    val icon: CastFeedbackIcon = CastFeedbackIcon.Success,
) {
    val message: String get() = text

    companion object {
        /** The title-only form, with the success icon. */
        operator fun invoke(title: String): CastFeedback = CastFeedback(title, CastFeedbackIcon.Success)
    }
}

enum class CastFeedbackIcon { Success, Paused, Resumed, SeekBackward, SeekForward, VolumeUp, VolumeDown, Muted }

/** Tone of the cast status card. */
enum class CastStatusCardTone { Normal, Warning, Error }

/** What device discovery reports to the screen's state machine. */
sealed interface DiscoverySignal {
    data class Found(val device: DeviceInfo) : DiscoverySignal

    /** The search window closed. */
    data object WindowElapsed : DiscoverySignal

    /** Remembered devices had their time to answer. */
    data object RememberedProbeElapsed : DiscoverySignal
}
