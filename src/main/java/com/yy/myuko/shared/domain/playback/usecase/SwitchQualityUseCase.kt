/*
 * Switches to another quality among already resolved options. It finds the target by
 * case-insensitive code and refuses VIP-only tiers. It saves the choice as the video's preference
 * when it differs from the current tier, then returns the tier's index, playable and label.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.model.toPlayable

/** 切换结果：新档的下标、可播放源（远端地址为空时需重新解析）与展示名。 */
data class SwitchQualityResult(
    val newQualityIndex: Int,
    val newPlayable: Playable,
    val qualityLabel: String,
)

/**
 * 切换清晰度：在当前的清晰度列表里找目标档，记为这部剧的偏好，给出它的播放源。
 * 目标档不在列表里时为 [PlaybackError.Quality.NoAvailable]，仅会员可看时为 [PlaybackError.Quality.VipRequired]
 * （不记偏好）；与当前档相同也照常返回。
 */
class SwitchQualityUseCase(
    private val playerConfigRepository: PlayerConfigRepository,
) {
    suspend operator fun invoke(
        videoId: String,
        options: List<ResolvedQualityOption>,
        currentOption: VideoQuality,
        target: VideoQuality,
    ): Either<PlaybackError, SwitchQualityResult> = either {
        // The first option whose code matches, ignoring case, is taken. With options 480p and
        // 1080P and a target of 1080p, the index is 1.
        val index = options.indexOfFirst { it.quality.sameCodeAs(target) }
        if (index < 0) raise(PlaybackError.Quality.NoAvailable)
        val option = options[index]
        if (option.quality.isVipOnly) raise(PlaybackError.Quality.VipRequired(option.quality.code, option.quality.requiredLevelId))
        // Re-selecting the current tier skips the preference write but still returns a result.
        if (!option.quality.sameCodeAs(currentOption)) restoreSavedQuality(videoId, option.quality)
        SwitchQualityResult(index, option.toPlayable(), option.quality.label)
    }

    /** 记下这部剧的清晰度偏好；写失败不影响播放。 */
    suspend fun restoreSavedQuality(videoId: String, quality: VideoQuality) {
        // Only the quality code is stored, not the label.
        playerConfigRepository.saveQuality(videoId, quality.code)
    }
}
