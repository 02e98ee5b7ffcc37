package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.PlayerErrorKind
import com.yy.myuko.shared.domain.playback.error.PlaybackError

// PlaybackFailure（区分本地 vs 远端播放错误）

internal sealed interface PlaybackFailure {
    /** 远端播放器报出的错误；kind 可为 null。 */
    data class RemotePlayer(
        val kind: PlayerErrorKind?,
        val message: String,
        /** 回收解码器前的延迟（毫秒），可为 null。 */
        val decoderReclaimDelayMs: Long? = null,
        /** 当前源超出解码能力。 */
        val decodeCapabilityExceeded: Boolean = false,
        /** 首帧渲染前起播超时。 */
        val startupTimeoutBeforeFirstFrame: Boolean = false,
    ) : PlaybackFailure

    /** 本地播放器错误。 */
    data class LocalPlayer(
        val message: String,
    ) : PlaybackFailure

    /** Resolve 层返回的结构化错误。*/
    data class Resolve(
        val error: PlaybackError,
    ) : PlaybackFailure
}
