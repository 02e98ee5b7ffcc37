/*
 * Enumerates the four reasons a batch submission can reject an episode.
 */
package com.yy.myuko.shared.domain.download.model

/** 批量提交中某集被拒绝的原因。 */
enum class BatchEpisodeReason {
    NO_SOURCE,
    ALREADY_DOWNLOADED,
    QUOTA_EXHAUSTED,
    FAILED,
}
