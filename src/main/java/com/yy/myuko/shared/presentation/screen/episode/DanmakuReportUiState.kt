package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/**
 * The episode and player line that were showing when a danmaku report opened; the report closes
 * by itself when playback moves away from them.
 */
data class DanmakuReportPlaybackAnchor(
    val selection: EpisodeSelection?,
    val activePlayerCode: String?,
)

/**
 * The danmaku report form. It is open while it names a danmaku; dismiss returns the closed
 * default. submissionAccountSession is the account that sent the pending report, so a result for
 * another account is not applied.
 */
data class DanmakuReportUiState(
    val danmakuId: String? = null,
    val danmakuText: String = "",
    val canBlock: Boolean = false,
    val playbackAnchor: DanmakuReportPlaybackAnchor? = null,
    val reason: ReportReason? = null,
    val detail: String = "",
    val blockUser: Boolean = false,
    val isSubmitting: Boolean = false,
    val submissionAccountSession: AccountSessionSnapshot? = null,
) {
    val isVisible: Boolean get() = danmakuId != null
}
