package com.yy.myuko.shared.presentation.screen.episode

/** Pages under the player, in pager order. */
enum class EpisodeTab {
    Detail,
    Comments,
    Reviews,
}
