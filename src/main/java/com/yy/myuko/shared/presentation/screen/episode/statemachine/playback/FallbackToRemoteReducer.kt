/*
 * Turns a FallbackToRemote action on a Playing state into an AccessPending state that resolves the
 * same selection again, with local resolution skipped and cause Retry. The operator checks the
 * action against the current snapshot, reads quality, speed and aspect ratio from it, and passes
 * them to the companion builder inside override. As a result, the whole state is replaced rather
 * than copied. The builder is public and takes plain values, so it can build the same pending
 * state without a ChangeableState.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import org.tallator.mediamp.features.AspectRatioMode

/**
 * `FallbackToRemote` 的纯逻辑 reducer。
 *
 * 状态机请求改用远程资源继续播放：
 * - 校验动作 selection 仍匹配当前 playing selection；
 * - resume position 取动作携带的位置（不小于 0）；
 * - 保留当前质量、播放速度和画面比例；
 * - 跳过本地解析，以 Retry 原因重新解析。
 */
class FallbackToRemoteReducer {
    /** 校验动作 selection 后转入重新解析状态。 */
    suspend operator fun invoke(
        state: ChangeableState<PlaybackState.Playing>,
        action: PlaybackAction.FallbackToRemote,
    ): ChangedState<PlaybackState> {
        // An action whose selection no longer equals the playing selection is dropped, so a late
        // fallback cannot restart a different selection.
        if (action.selection != state.snapshot.selection) {
            return state.noChange()
        }
        // These values are captured from the snapshot before override, and the builder gets them
        // as parameters instead of reading the state itself.
        val selection = state.snapshot.selection
        val quality = state.snapshot.selectedQuality.quality
        val playbackSpeed = state.snapshot.playbackSpeed
        val aspectRatioMode = state.snapshot.aspectRatioMode

        return state.override {
            toFallbackPending(
                action = action,
                selection = selection,
                quality = quality,
                playbackSpeed = playbackSpeed,
                aspectRatioMode = aspectRatioMode,
            )
        }
    }

    /**
     * The builder clamps negative positions, so -500 becomes 0 and 12000 stays 12000. It also asks
     * for membership authorization again.
     */
    companion object {
        /**
         * Remote fallback 只改变资源选择策略（跳过本地解析），质量、速度与宽高比保持不变。
         */
        fun toFallbackPending(
            action: PlaybackAction.FallbackToRemote,
            selection: EpisodeSelection,
            quality: VideoQualityUi,
            playbackSpeed: Float,
            aspectRatioMode: AspectRatioMode,
        ): PlaybackState.AccessPending =
            PlaybackState.AccessPending(
                selection = selection,
                quality = quality,
                resumePositionMs = action.resumePositionMs.coerceAtLeast(0L),
                playbackSpeed = playbackSpeed,
                aspectRatioMode = aspectRatioMode,
                authorizeMembership = true,
                skipLocalResolution = true,
                resolveCause = ResolveCause.Retry,
            )
    }
}
