/*
 * Describes one selectable quality of an episode, with its URL, headers, local-part id, expiry and
 * exchange times, and parse mode. It decides whether a remote URL must be treated as expired. It
 * builds the remote playable for the player and records that URL's UHD status in
 * UhdSourceRegistry.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.UhdSourceRegistry
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.model.isUhdQuality

data class QualityOptionUiModel(
    val quality: VideoQualityUi,
    val playUrl: String,
    val headers: Map<String, String>,
    val isLocal: Boolean,
    val localPartId: Long?,
    val urlExpiresAtEpochMs: Long?,
    val parseMode: ResolvedParseMode,
    val isTrial: Boolean,
    val exchangedAtEpochMs: Long?,
) {
    /**
     * 远端直链是否已判定过期（或即将过期）：
     * - 本地源永不过期
     * - 无过期语义（空 url / null expiresAt）的不算过期
     * - 至少预留 toleranceMs（默认 5s）：expiresAt - toleranceMs 之后即视为过期
     */
    fun isRemoteUrlExpiredAt(nowEpochMs: Long, toleranceMs: Long = 5_000L): Boolean {
        if (isLocal) return false
        if (playUrl.isBlank()) return false
        val expiresAt = urlExpiresAtEpochMs ?: return false
        // With expiresAt at 100_000 and the default tolerance, any now of 95_000 or later counts
        // as expired.
        return nowEpochMs >= expiresAt - toleranceMs
    }

    /**
     * 远端直链的播放描述符：空 url 返回 null。
     * 同时在 [UhdSourceRegistry] 中标记该 url 是否为 UHD。
     */
    fun remotePlayableOrNull(): Playable.Remote? {
        val url = playUrl.ifBlank { null } ?: return null
        val remote = Playable.Remote(url = url, headers = headers)
        // The UHD mark is written again on every call, keyed by the URL string, and it uses the
        // quality's code and label.
        UhdSourceRegistry.mark(remote.url, isUhdQuality(quality.code, quality.label))
        return remote
    }
}
