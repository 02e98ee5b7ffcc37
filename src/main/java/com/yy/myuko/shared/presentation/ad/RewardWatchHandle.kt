package com.yy.myuko.shared.presentation.ad

/**
 * A running reward ad as the stuck-ad escape sees it: the render host marks it [settled] when the
 * SDK reports a terminal event, the event collector marks [videoEnded] and [rewardEarned], and
 * [settleAbandon] ends the session as abandoned (false when it had already settled).
 */
class RewardWatchHandle(
    val correlationId: String,
    val settleAbandon: () -> Boolean,
) {
    @Volatile
    var settled: Boolean = false

    @Volatile
    var videoEnded: Boolean = false

    @Volatile
    var rewardEarned: Boolean = false
}
