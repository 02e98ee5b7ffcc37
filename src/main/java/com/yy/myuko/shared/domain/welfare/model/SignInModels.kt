package com.yy.myuko.shared.domain.welfare.model

/** Details of a milestone reward granted with a sign-in. */
data class SignInMilestoneRewardDetail(
    val day: Int,
    val reward: TaskReward,
    val levelName: String? = null,
    val queued: Boolean = false,
    val queuedBehindLevelName: String? = null,
    val expireTime: String? = null,
) {
    /** The reward is membership time. */
    val isMembership: Boolean get() = reward.type.isMembershipTime
}

/** Result of today's sign-in. */
data class SignInResult(
    val success: Boolean,
    val message: String,
    val rewardAmount: Long,
    val newSignDays: Int,
    val doubleCoin: Long? = null,
    val milestoneReward: SignInMilestoneRewardDetail? = null,
)

/** Result of a makeup sign-in. */
data class MakeupResult(
    val success: Boolean,
    val message: String,
    val rewardAmount: Long,
    val newSignDays: Int,
    val milestoneReward: SignInMilestoneRewardDetail? = null,
)

/** State of today's sign-in double reward and, when known, its amount. */
data class SignInDoubleStatusResult(
    val status: SignInDoubleStatus,
    val dateKey: String,
    val taskCode: AdTaskCode?,
    val rewardAmount: Long? = null,
) {
    val doubleRewardAmount: Long? get() = rewardAmount
}
