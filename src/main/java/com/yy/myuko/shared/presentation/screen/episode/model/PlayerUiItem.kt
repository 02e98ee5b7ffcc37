/*
 * Describes one playback line for the episode screen: its identity, display order, parse mode and
 * script, and flags for whether its episodes are loaded and whether it is local-only.
 */
package com.yy.myuko.shared.presentation.screen.episode.model

import com.yy.myuko.shared.presentation.screen.episode.PlaybackParseMode

data class PlayerUiItem(
    val id: Int,
    val playerName: String,
    val playerCode: String,
    val sortOrder: Int,
    val parseModeName: String,
    val parseMode: PlaybackParseMode,
    val parseScript: String,
    val isLoaded: Boolean = true,
    /** 本地线路标记：不参与自动切换线路。 */
    val isLocalOnly: Boolean = false,
)
