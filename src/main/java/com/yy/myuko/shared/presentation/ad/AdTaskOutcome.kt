package com.yy.myuko.shared.presentation.ad

/** Why a reward-ad task failed; callers pick the message style (server reason or plain) by it. */
enum class AdTaskFailureKind {
    /** The server refused the reward or the task (its message is the server's reason). */
    ServerRejected,

    /** The user closed the ad before the reward. */
    NotWatched,

    /** Another full-screen ad is running. */
    Busy,

    /** The daily quota of the reward slot is used up. */
    DailyLimit,

    /** Load, play, network and any other failure. */
    Other,
}

/** One step of [AdTaskRewardRunner.run]: the flow ends with a terminal outcome. */
sealed interface AdTaskOutcome {
    /** The reward is settled and credited. */
    data class Granted(val message: String?) : AdTaskOutcome

    /** The ad was watched and the reward is being confirmed. */
    data class Pending(val message: String?) : AdTaskOutcome

    /** Confirming the reward timed out; it may still be credited later. */
    data class TimedOut(val message: String?) : AdTaskOutcome

    /** The task failed; [message] is for the user. */
    data class Failed(val message: String, val kind: AdTaskFailureKind) : AdTaskOutcome

    /** The ad was watched to its reward; [nonce] is the receipt the caller reports itself. */
    data class Watched(val nonce: String) : AdTaskOutcome

    /** A guest watched the ad: nothing is credited. */
    data object GuestWatched : AdTaskOutcome

    /** The user gave the ad up before it was shown. */
    data object Abandoned : AdTaskOutcome
}
