package com.yy.myuko.shared.domain.welfare.model

/** A reward: its kind, amount and, for membership time, its length in minutes. */
data class TaskReward(
    val type: TaskRewardType,
    val amount: Float,
    val durationMinutes: Long? = null,
)

/** One step of a task ladder. */
data class TaskLadderStep(
    val index: Int,
    val reward: TaskReward,
    val isMilestone: Boolean,
    val status: LadderStepStatus,
)

/** A task's ladder: [currentStep] of [totalSteps] steps done. */
data class TaskLadder(
    val currentStep: Int,
    val totalSteps: Int,
    val steps: List<TaskLadderStep>,
)

/** A sign-in milestone: the reward for reaching [day]. */
data class SignInMilestone(
    val day: Int,
    val reward: TaskReward,
)

/** One task of the task center. */
data class WelfareTask(
    val id: String,
    val name: String,
    val tag: String,
    val type: TaskType,
    val taskCode: AdTaskCode?,
    val rewardType: TaskRewardType,
    val rewardAmount: Float,
    val dailyLimit: Int,
    val totalLimit: Int,
    val icon: String,
    val description: String,
    val extendConfig: String,
    val sortOrder: Int,
    val status: Int,
    val completedCount: Int,
    val reqVipLevel: Int,
    val createdAt: String,
    val updatedAt: String,
    val display: TaskDisplay = TaskDisplay.List,
    val ladder: TaskLadder? = null,
    val signInMilestones: List<SignInMilestone> = emptyList(),
    val milestoneMinutesByDay: Map<Int, Long> = emptyMap(),
    val rewardLevelName: String? = null,
    val entryVisible: Boolean = true,
) {
    val taskType: TaskType get() = type

    /** Done as often as allowed today (a daily limit of 0 or less is no limit). */
    val isCompleted: Boolean get() = dailyLimit > 0 && completedCount >= dailyLimit

    /** The ladder, or null when the task has none or it has no steps. */
    fun getEffectiveLadder(): TaskLadder? = ladder?.takeIf { it.steps.isNotEmpty() }
}

/** The task center: balance, membership summary, tasks and today's sign-in. */
data class TaskCenterInfo(
    val coinBalance: Long,
    val vipStatus: Int,
    val vipLabel: String,
    val vipExpireTime: String,
    val redeemTargetCoins: Long,
    val redeemTargetLabel: String,
    val tasks: List<WelfareTask>,
    val todaySigned: Boolean,
    val currentSignDays: Int,
    val continuousSignDays: Int,
    val viewCredit: Long = 0L,
)

/**
 * The task center as it can be shown without the network: the tasks, with per-user progress
 * (balance, completions, ladder progress, sign-in) cleared.
 */
fun TaskCenterInfo.asOfflineSkeleton(): TaskCenterInfo = copy(
    coinBalance = 0L,
    tasks = tasks.map { it.withoutProgress() },
    todaySigned = false,
    currentSignDays = 0,
    continuousSignDays = 0,
    viewCredit = 0L,
)

/**
 * A task center saved on an earlier day, carried into today: balance and sign-in streak stay,
 * today's per-task progress is cleared.
 */
fun TaskCenterInfo.asCrossDaySkeleton(): TaskCenterInfo = copy(
    tasks = tasks.map { it.withoutProgress() },
    todaySigned = false,
)

private fun WelfareTask.withoutProgress(): WelfareTask = copy(
    completedCount = 0,
    ladder = ladder?.let { l ->
        l.copy(currentStep = 0, steps = l.steps.map { it.copy(status = LadderStepStatus.Locked) })
    },
)

/** The watch-ad task that pays membership time, if the center has one. */
fun TaskCenterInfo.findWatchAdVipTask(): WelfareTask? = tasks.firstOrNull {
    it.type == TaskType.WatchAd && it.rewardType.isMembershipTime
}

/** The watch-ad-for-VIP task has reached its daily limit. */
fun WelfareTask.isWatchAdVipQuotaExhausted(): Boolean = isCompleted

/** The watch-ad-for-VIP entry shows when the task exists, is visible and has quota left. */
fun TaskCenterInfo?.isWatchAdVipEntryVisible(): Boolean =
    this?.findWatchAdVipTask()?.let { it.entryVisible && !it.isWatchAdVipQuotaExhausted() } == true

/** Same as [isWatchAdVipEntryVisible]. */
fun watchAdVipEntryVisible(info: TaskCenterInfo?): Boolean = info.isWatchAdVipEntryVisible()

/** Result of completing a task. */
data class TaskCompleteResult(
    val rewardType: TaskRewardType,
    val rewardAmount: Float,
    val success: Boolean,
    val message: String,
    val viewCredit: Long = 0L,
)
