package com.yy.myuko.shared.presentation.screen.episode

/**
 * How the episode player is laid out: [isWide] for a landscape (wide) video viewport, [isFull]
 * for the player filling the screen. Each combination is one entry.
 */
enum class ScreenMode(val isWide: Boolean, val isFull: Boolean) {
    NarrowNormal(isWide = false, isFull = false),
    NarrowFull(isWide = false, isFull = true),
    WideNormal(isWide = true, isFull = false),
    WideFull(isWide = true, isFull = true),
    ;

    /** The same full or normal mode for a viewport that is now wide or not. */
    fun changeViewportRatio(isWide: Boolean): ScreenMode =
        entries.first { it.isWide == isWide && it.isFull == isFull }
}
