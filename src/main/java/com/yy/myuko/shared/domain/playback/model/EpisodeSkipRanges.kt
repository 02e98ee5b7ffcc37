/*
 * Holds the optional intro and outro ranges to skip, with a flag for each one that was dropped to
 * keep main content.
 */
package com.yy.myuko.shared.domain.playback.model

data class EpisodeSkipRanges(
    val intro: LongRange?,
    val outro: LongRange?,
    val droppedIntroForMainContent: Boolean,
    val droppedOutroForMainContent: Boolean,
) {
    /** 为保留正片内容，至少丢弃了片头或片尾中的一个。 */
    val trimmedForMainContent: Boolean
        get() = droppedIntroForMainContent || droppedOutroForMainContent
}
