package com.yy.myuko.shared.presentation.screen.episode

/** How long a load has been stuck, in the steps the overlay's copy follows (3 s, 5 s, 12 s). */
enum class StuckLevel {
    None,
    Calming,
    Humorous,
    Upgrade,
}
