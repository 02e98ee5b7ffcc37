/*
 * Holds the result of resolving one preloaded entry. Callers match on the sealed type to get
 * either a playable source or an error.
 */
package com.yy.myuko.shared.presentation.screen.episode.preload

import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource

/** 预加载条目:解析成功携带 [ResolvedPlaySource],失败携带 [PlaybackError]。 */
sealed interface PreloadEntry {
  data class Resolved(val source: ResolvedPlaySource) : PreloadEntry
  data class Failed(val error: PlaybackError) : PreloadEntry
}
