/*
 * Handles a user's play/pause toggle on a MediampPlayer and reports the resulting user action
 * through the supplied callback.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.feature.videoplayer.data.togglePauseRespectingStall
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState

/**
 * 用户暂停/播放切换。
 *
 * 播放已结束时从头重播：先 seekTo(0) 再 resume，并回调 [EpisodeAction.PlaybackResumedByUser]。
 * 其余情况走 [togglePauseRespectingStall]，按其结果回调暂停或恢复动作。
 */
internal fun MediampPlayer.togglePauseByUser(onAction: (EpisodeAction) -> Unit) {
    // A finished player is restarted from position 0 instead of toggled, and this case is always
    // reported as resumed.
    if (playbackState.value == PlaybackState.FINISHED) {
        seekTo(0L)
        resume()
        onAction(EpisodeAction.PlaybackResumedByUser)
    } else {
        // The helper's result decides the report: true maps to paused and false to resumed.
        onAction(
            if (togglePauseRespectingStall(this)) EpisodeAction.PlaybackPausedByUser
            else EpisodeAction.PlaybackResumedByUser,
        )
    }
}
