package com.yy.myuko.shared.presentation.screen.episode.player.panel

/** How an episode cell is laid out: a full-width list row, a grid cell or a content-wide chip. */
enum class EpisodeCellLayoutMode {
    List,
    Grid,
    Chip,
}

/** Whether a cell's status comes before ([Start]) or after ([End]) its member tag. */
enum class EpisodeCellStatusPosition {
    Start,
    End,
}

/**
 * The measured layout of the audio wave bars: each bar's x offset and width in pixels, and the
 * width of the whole row.
 */
internal class AudioWaveRowGeometry(
    val xs: IntArray,
    val widths: IntArray,
    val width: Int,
)

/**
 * Hooks that tell when an audio wave animation is composed and drawn; both are null unless a
 * caller (a frame-rate check or a test) sets them.
 */
object AudioWaveCompositionProbe {
    @Volatile
    var onComposed: (() -> Unit)? = null

    @Volatile
    var onDrawn: (() -> Unit)? = null
}
