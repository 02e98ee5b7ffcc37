package com.yy.myuko.shared.presentation.ad

/** The end of one rewarded unlock run, for callers that only need done or failed. */
sealed interface AdTaskRewardResult {
    /** The ad ran to its end; [reachedTarget] is true when the reward is already credited. */
    data class Completed(val reachedTarget: Boolean) : AdTaskRewardResult

    /** The run failed or was given up; [message] is for the user. */
    data class Failed(val message: String) : AdTaskRewardResult
}
