/*
 * Seeks the given player to a target and suspends until the player confirms, returning that
 * confirmation result.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.markNextSeekAsQualitySwitch
import com.yy.myuko.feature.videoplayer.player.seekToAndAwaitConfirmation
import org.tallator.mediamp.MediampPlayer

/**
 * 执行 seek 并等待播放器确认；画质切换时先标记下一次 seek。
 */
internal suspend fun seekToForPlaybackRequestResult(
    origin: PlaybackSeekOrigin,
    expectedPlayer: MediampPlayer,
    targetMillis: Long,
): SeekConfirmationResult {
    // The mark is set before the seek starts so it is in place for this seek; other origins seek
    // unmarked.
    if (origin == PlaybackSeekOrigin.QualitySwitch) {
        expectedPlayer.markNextSeekAsQualitySwitch()
    }
    return expectedPlayer.seekToAndAwaitConfirmation(targetMillis)
}
