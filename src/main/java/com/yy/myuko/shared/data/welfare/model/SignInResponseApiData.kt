/*
 * Reply shapes for plain sign-in, make-up sign-in and the double-reward status with its nested
 * reward. Absent keys take defaults; success defaults to true in both sign-in replies but to false
 * in the status reply. Only the plain sign-in reply carries doubleCoin, which is read through
 * DoubleCoinApiValueSerializer.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.signIn reply. */
@Serializable
data class SignInResponseApiData(
    val success: Boolean = true,
    val message: String = "",
    val rewardAmount: Long = 0L,
    val newSignDays: Int = 0,
    @Serializable(with = DoubleCoinApiValueSerializer::class)
    val doubleCoin: DoubleCoinApiValue? = null,
    val milestoneReward: SignInMilestoneRewardApiData? = null,
)

/** vip.signIn.makeup reply. */
@Serializable
data class MakeupSignInResponseApiData(
    val success: Boolean = true,
    val message: String = "",
    val rewardAmount: Long = 0L,
    val newSignDays: Int = 0,
    val milestoneReward: SignInMilestoneRewardApiData? = null,
)

/** vip.signInDoubleStatus reply; doubleReward is present once today's sign-in can be doubled. */
@Serializable
data class SignInDoubleStatusApiData(
    val success: Boolean = false,
    val status: Int = 0,
    val dateKey: String = "",
    val taskCode: String? = null,
    val doubleReward: SignInDoubleRewardApiData? = null,
)

/**
 * The amount the double status offers; 0 when the key is absent.
 */
@Serializable
data class SignInDoubleRewardApiData(
    val rewardAmount: Long = 0L,
)
