package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.slowStartKeyOfEpisodeTag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

// 监听 active player features 中 PlaybackFirstFrame 的 rendered 信号；
// rendered 为 true 且 episodeTag 非空时，在 slowStartStepLedger 中标记该集已渲染，
// 并通过 playerTips 的 toaster 显示该集待显示的 toast。
// active player 切换时 transformLatest 会重建内层 rendered 订阅。
internal fun EpisodeViewModel.observeSlowStartToasts(): suspend () -> Unit {
    return {
        _activePlayerSession
            .transformLatest { session ->
                val rendered: Flow<Boolean> =
                    session.player.features[PlaybackFirstFrame]?.rendered ?: flowOf(false)
                emitAll(
                    rendered.map {
                        // An empty episodeTag also maps to null and is dropped by filterNotNull,
                        // so no ledger key is ever built from it.
                        if (it && session.episodeTag.isNotEmpty()) {
                            session.episodeTag
                        } else {
                            null
                        }
                    },
                )
            }
            .filterNotNull()
            .collect { tag ->
                val key = slowStartKeyOfEpisodeTag(tag)
                // Every true emission for a tag arrives here. Nothing in this chain deduplicates
                // repeats.
                slowStartStepLedger.markRendered(key)
                slowStartStepLedger.takeRenderedToast(key)?.let { playerTips.toaster.show(it) }
            }
    }
}
