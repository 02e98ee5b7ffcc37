package com.yy.myuko.shared.presentation.screen.episode

/** How an already loaded (preloaded) player is taken over for the episode (see preloadedPlayerReuse). */
enum class PreloadedPlayerReuse {
    /** Keep playing from where it is. */
    Resume,

    /** It stopped at the end: seek to the start and play. */
    ReplayFromStart,

    /** Its source changed or failed: bind the source again. */
    Rebind,
}
