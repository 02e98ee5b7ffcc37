/*
 * Shapes of the task-list reply, with each task's optional ladder steps and progress. Every field
 * except TaskApiItem.id has a default, so a task without an id fails decoding while other absent
 * keys take their defaults.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/** vip.taskList reply: wallet and VIP summary, the tasks and the sign-in streak. */
@Serializable
data class TaskListApiData(
    val coinBalance: Long = 0L,
    val vipStatus: Int = 0,
    val vipLabel: String = "",
    val vipExpireTime: String = "",
    val redeemTargetCoins: Long = 0L,
    val redeemTargetLabel: String = "",
    val tasks: List<TaskApiItem> = emptyList(),
    val todaySigned: Boolean = false,
    val currentSignDays: Int = 0,
    val continuousSignDays: Int = 0,
    val viewCredit: Long = 0L,
)

/**
 * id is required. extendConfig stays as unparsed text, and steps and progress stay null when
 * absent, which keeps "not sent" apart from an empty list or zero progress.
 */
@Serializable
data class TaskApiItem(
    val id: String,
    val name: String = "",
    val tag: String = "",
    val taskType: Int = 0,
    val taskCode: String? = null,
    val rewardType: Int = 0,
    val rewardAmount: Double = 0.0,
    val dailyLimit: Int = 0,
    val totalLimit: Int = 0,
    val icon: String = "",
    val description: String = "",
    val extendConfig: String = "",
    val sortOrder: Int = 0,
    val status: Int = 0,
    val completedCount: Int = 0,
    val reqVipLevel: Int = 0,
    val createdAt: String = "",
    val updatedAt: String = "",
    val display: String? = null,
    val steps: List<TaskStepApiItem>? = null,
    val progress: TaskProgressApiData? = null,
    val rewardLevelName: String = "",
    val entryVisible: Boolean = true,
)

/** One ladder step; a missing reward takes the task's own. */
@Serializable
data class TaskStepApiItem(
    val index: Int = 0,
    val reward: TaskStepRewardApiData? = null,
    val milestone: Boolean = false,
    val status: Int = 0,
)

/**
 * Both fields are nullable, so a missing type or amount can be told apart from zero and the task's
 * own reward can apply in its place.
 */
@Serializable
data class TaskStepRewardApiData(
    val type: String? = null,
    val amount: Double? = null,
)

/**
 * Progress as current out of total; both are 0 when absent.
 */
@Serializable
data class TaskProgressApiData(
    val current: Int = 0,
    val total: Int = 0,
)
