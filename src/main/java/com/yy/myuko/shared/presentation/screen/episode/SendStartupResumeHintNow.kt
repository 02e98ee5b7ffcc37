/*
 * Passes the remote playable's URL and the position straight to the startup resume hint, with no
 * checks.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackStartupResumeHint
import com.yy.myuko.feature.videoplayer.player.Playable

internal fun EpisodeViewModel.sendStartupResumeHintNow(
    hint: PlaybackStartupResumeHint,
    playable: Playable.Remote,
    position: Long,
) {
    hint.hint(playable.url, position)
}
