package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot

/** What a request to open the danmaku report panel leads to. */
enum class DanmakuReportOpenDecision {
    /** The target can't be reported, or the request was made for another account session. */
    Reject,

    /** Reporting needs a signed-in account. */
    ShowLogin,
    OpenPanel,
}

/**
 * Decides the request against the account session current when it is handled: a request made for
 * another session is stale; a reportable target needs a signed-in account that may report.
 */
fun EpisodeAction.OpenDanmakuReport.resolveForSession(session: AccountSessionSnapshot): DanmakuReportOpenDecision = when {
    !reportableTarget -> DanmakuReportOpenDecision.Reject
    accountSession != session -> DanmakuReportOpenDecision.Reject
    !session.isLoggedIn -> DanmakuReportOpenDecision.ShowLogin
    !canReport -> DanmakuReportOpenDecision.Reject
    else -> DanmakuReportOpenDecision.OpenPanel
}
