/*
 * Maps the last outcome of the UnlockDownload reward flow onto an AdTaskRewardResult. Only Granted
 * counts as reaching the target. Other outcomes that are not failures complete without it, and
 * Failed keeps its own message.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome
import com.yy.myuko.shared.presentation.ad.AdTaskRewardResult
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import kotlinx.coroutines.flow.lastOrNull

/** Runs the download-unlock reward task ([AdTaskCode.UnlockDownload]) to its terminal outcome. */
suspend fun AdTaskRewardRunner.runRewardedAcceleration(): AdTaskRewardResult =
    when (val outcome = run(AdTaskCode.UnlockDownload).lastOrNull()) {
        is AdTaskOutcome.Granted -> AdTaskRewardResult.Completed(reachedTarget = true)
        is AdTaskOutcome.Pending, is AdTaskOutcome.TimedOut, is AdTaskOutcome.Watched,
        AdTaskOutcome.GuestWatched -> AdTaskRewardResult.Completed(reachedTarget = false)
        is AdTaskOutcome.Failed -> AdTaskRewardResult.Failed(outcome.message)
        // An empty flow makes lastOrNull return null, which is reported the same way as an
        // abandoned ad.
        AdTaskOutcome.Abandoned, null -> AdTaskRewardResult.Failed("广告未播放完成")
    }
