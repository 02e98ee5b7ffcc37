/*
 * Holds the cast screen's UI state as one immutable value: discovered and remembered devices, the
 * remote session and its playback, the episode queue, qualities, the auto-play countdown, notices,
 * entitlement, and flags for device changes, local network loss and exit. Defaults describe the
 * opening state: searching is true, the session is Disconnected, every capability is false, and
 * each optional part is null or empty. watchAdEntitlement is computed from entitlement and
 * isRewardedAdAvailable on each read, so it stays in step with them without being stored.
 */
package com.yy.myuko.shared.presentation.screen.cast

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown
import com.yy.myuko.shared.domain.cast.CastDeviceCapabilities
import com.yy.myuko.shared.domain.cast.CastEntitlement
import com.yy.myuko.shared.domain.cast.CastQueueEpisode
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import com.yy.myuko.shared.domain.cast.CastSessionNotice
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.RememberedCastDevice
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** 投屏页 UI 状态。 */
@Immutable
data class CastState(
    val currentId: String? = null,
    val devices: List<CastDeviceInfo> = emptyList(),
    val rememberedDevices: List<RememberedCastDevice> = emptyList(),
    val isSearching: Boolean = true,
    val searchSessionId: Long = 0L,
    val sessionState: CastSessionState = CastSessionState.Disconnected,
    val playback: CastRemotePlayback? = null,
    val capabilities: CastDeviceCapabilities =
        CastDeviceCapabilities(
            false,
            false,
            false,
            false,
        ),
    val episodes: List<CastQueueEpisode> = emptyList(),
    val qualities: List<VideoQuality> = emptyList(),
    val countdown: CastAutoPlayCountdown? = null,
    val notice: CastSessionNotice? = null,
    /** 投屏权益；未确认为 null。 */
    val entitlement: CastEntitlement? = null,
    /** 剩余权益秒数；无剩余信息为 null。 */
    val remainingSeconds: Long? = null,
    /** 当前集封面。 */
    val coverUrl: String = "",
    /** 是否正在换设备。 */
    val isChangingDevice: Boolean = false,
    /** Rewarded 广告是否可用；不可用时不暴露“看广告续时”。 */
    val isRewardedAdAvailable: Boolean = false,
    val onlineFallbackPrompt: CastOnlineFallbackPrompt? = null,
    /** 本地网络是否不可用。 */
    val isLocalNetworkUnavailable: Boolean = false,
    /** 是否正在退出投屏。 */
    val isExiting: Boolean = false,
) {
    /** 可用于“看广告续时”的权益；条件不满足时为 null。 */
    val watchAdEntitlement: CastEntitlement?
        get() = entitlement?.takeIf {
            // All three conditions must hold. For example, watchAdAvailable true with
            // adRewardMinutes 0 yields null, and so does any entitlement while
            // isRewardedAdAvailable is false.
            isRewardedAdAvailable && it.watchAdAvailable && it.adRewardMinutes > 0L
        }
}
