package com.yy.myuko.shared.presentation.screen.download

/** What tapping a caching episode does, derived from its part status (see [cachingInteractionOf]). */
enum class CachingEpisodeInteraction { PAUSE, RESUME, RETRY, PLAY }

/** The bulk action the caching list offers in its header (see [cachingBulkActionOf]). */
enum class CachingBulkAction(val label: String) {
    PAUSE_ALL("全部暂停"),
    START_ALL("全部开始"),
}
