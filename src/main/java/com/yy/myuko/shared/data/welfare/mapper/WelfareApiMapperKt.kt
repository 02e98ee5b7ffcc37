package com.yy.myuko.shared.data.welfare.mapper

import com.yy.myuko.shared.data.welfare.model.DoubleCoinApiValue
import com.yy.myuko.shared.data.welfare.model.MakeupSignInResponseApiData
import com.yy.myuko.shared.data.welfare.model.ReportShareResponseApiData
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData
import com.yy.myuko.shared.data.welfare.model.SignInDoubleStatusApiData
import com.yy.myuko.shared.data.welfare.model.SignInMilestoneRewardApiData
import com.yy.myuko.shared.data.welfare.model.SignInResponseApiData
import com.yy.myuko.shared.data.welfare.model.TaskApiItem
import com.yy.myuko.shared.data.welfare.model.TaskCompleteResponseApiData
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import com.yy.myuko.shared.data.welfare.model.TaskStepApiItem
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData
import com.yy.myuko.shared.data.welfare.model.VipPlanGroupApiItem
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData
import com.yy.myuko.shared.data.welfare.model.WalletInfoApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressApiData
import com.yy.myuko.shared.data.welfare.model.lenientLongOrNull
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanDurationUnit
import com.yy.myuko.shared.domain.welfare.model.LadderStepStatus
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.ReportShareResult
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.domain.welfare.model.SignInLadderMode
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone
import com.yy.myuko.shared.domain.welfare.model.SignInMilestoneRewardDetail
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskCompleteResult
import com.yy.myuko.shared.domain.welfare.model.TaskDisplay
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.domain.welfare.model.TaskLadderStep
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipPlanGroup
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult
import com.yy.myuko.shared.domain.welfare.model.VipTier
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WatchDurationRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareTask

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * 计算任务阶梯进度：优先取服务端 progress 字段；缺失时取 completedCount，并限制在 0..steps.size 之间
 */
private fun TaskApiItem.toLadderOrNull(taskType: TaskRewardType): TaskLadder? {
    // A null or empty steps list yields no ladder, so the task carries ladder = null rather than a
    // zero-step ladder.
    val apiSteps = steps?.takeIf { it.isNotEmpty() } ?: return null
    val total = apiSteps.size
    // The server's progress.current wins, and completedCount is used only when progress is absent.
    val current = progress?.current ?: completedCount
    // Clamps out-of-range progress: with 5 steps, current 7 becomes 5 and current -1 becomes 0.
    val coercedCurrent = current.coerceIn(0, total)
    // The fallback index is the 1-based list position, and the task's own rewardAmount is the
    // fallback reward amount for steps without one.
    val domainSteps = apiSteps.mapIndexed { index, step ->
        step.toDomain(index + 1, taskType, rewardAmount.toFloat())
    }
    return TaskLadder(
        currentStep = coercedCurrent,
        totalSteps = total,
        steps = domainSteps
    )
}

/**
 * Built once and reused for every parse. Unknown keys are skipped and lenient mode tolerates
 * loosely formatted JSON such as unquoted strings.
 */
private val signInExtendConfigJson = Json {
    ignoreUnknownKeys = true
    isLenient = true
}

/**
 * 解析签到任务 extendConfig 中的 milestones 字段：返回 day -> 分钟数的映射，
 * 仅收录奖励类型为 VipHours/SvipHours 且 amount>0 的项；空串、解析失败或无 milestones 时返回空 Map
 */
internal fun parseSignInConfigMilestoneMinutes(extendConfig: String): Map<Int, Long> {
    // A blank config returns early without invoking the parser.
    if (extendConfig.isBlank()) return emptyMap()
    // kotlinx.serialization's SerializationException extends IllegalArgumentException, so
    // malformed JSON lands in the catch. A valid root that is not an object also becomes null
    // through the safe cast.
    val root = try {
        signInExtendConfigJson.parseToJsonElement(extendConfig) as? JsonObject
    } catch (e: IllegalArgumentException) {
        null
    } ?: return emptyMap()
    // A missing "milestones" key, or one that is not an array, gives an empty map.
    val milestones = root["milestones"] as? JsonArray ?: return emptyMap()
    return milestones.mapNotNull { element ->
        val obj = element as? JsonObject ?: return@mapNotNull null
        // Days outside 1..Int.MAX_VALUE, including zero, negatives and values that would overflow
        // toInt, drop the entry. Non-numeric days are dropped too.
        val day = obj["day"]?.lenientLongOrNull()?.takeIf { it in 1..Int.MAX_VALUE }?.toInt()
            ?: return@mapNotNull null
        val rewardType = obj["rewardType"]?.lenientLongOrNull()?.let { TaskRewardType.fromValue(it.toInt()) }
        if (rewardType != TaskRewardType.VipHours && rewardType != TaskRewardType.SvipHours) return@mapNotNull null
        // Only a positive amount is kept, and it is stored as minutes.
        val minutes = obj["amount"]?.lenientLongOrNull()?.takeIf { it > 0 } ?: return@mapNotNull null
        // toMap keeps the last entry for a repeated day, so two day-7 entries with amounts 60 and
        // 120 give {7=120}.
        day to minutes
    }.toMap()
}

/**
 * Fills gaps from the owning task: an index of 0 or less takes the fallback position, a missing
 * reward type takes the task's type, and a missing reward amount takes the task's amount.
 */
private fun TaskStepApiItem.toDomain(
    fallbackIndex: Int,
    taskType: TaskRewardType,
    fallbackRewardAmount: Float
): TaskLadderStep {
    return TaskLadderStep(
        index = index.takeIf { it > 0 } ?: fallbackIndex,
        reward = TaskReward(
            type = reward?.type?.let { TaskRewardType.fromKey(it) } ?: taskType,
            amount = reward?.amount?.toFloat() ?: fallbackRewardAmount
        ),
        isMilestone = milestone,
        status = LadderStepStatus.fromValue(status)
    )
}

/**
 * 签到里程碑：仅取标记为 milestone 且 index>0 的步骤，天数即 index
 */
private fun TaskApiItem.toSignInMilestones(taskType: TaskRewardType): List<SignInMilestone> {
    return steps.orEmpty().mapNotNull { step ->
        if (step.milestone && step.index > 0) {
            SignInMilestone(
                day = step.index,
                reward = step.toDomain(step.index, taskType, rewardAmount.toFloat()).reward
            )
        } else {
            null
        }
    }
}

internal fun TaskListApiData.toDomain(): TaskCenterInfo {
    return TaskCenterInfo(
        coinBalance = coinBalance,
        vipStatus = vipStatus,
        vipLabel = vipLabel,
        vipExpireTime = vipExpireTime,
        redeemTargetCoins = redeemTargetCoins,
        redeemTargetLabel = redeemTargetLabel,
        tasks = tasks.map { it.toDomain() },
        todaySigned = todaySigned,
        currentSignDays = currentSignDays,
        continuousSignDays = continuousSignDays,
        viewCredit = viewCredit
    )
}

internal fun TaskApiItem.toDomain(): WelfareTask {
    // Both enums are resolved once, because the display default and the ladder and milestone
    // branches below all depend on them.
    val type = TaskType.fromValue(taskType)
    val rewardType = TaskRewardType.fromValue(rewardType)
    // Only sign-in tasks get signInMilestones and milestoneMinutesByDay, and they never get a
    // ladder. Every other task gets a ladder (possibly null) with empty milestone collections. A
    // blank rewardLevelName becomes null.
    return WelfareTask(
        id = id,
        name = name,
        tag = tag,
        type = type,
        taskCode = AdTaskCode.fromCode(taskCode),
        rewardType = rewardType,
        rewardAmount = rewardAmount.toFloat(),
        dailyLimit = dailyLimit,
        totalLimit = totalLimit,
        icon = icon,
        description = description,
        extendConfig = extendConfig,
        sortOrder = sortOrder,
        status = status,
        completedCount = completedCount,
        reqVipLevel = reqVipLevel,
        createdAt = createdAt,
        updatedAt = updatedAt,
        display = display?.let { TaskDisplay.fromValue(it) }
            ?: if (type == TaskType.WatchAd && (rewardType == TaskRewardType.VipHours || rewardType == TaskRewardType.SvipHours)) {
                // When the server sends no display value, the Card default applies only to
                // watch-ad tasks that reward VIP or SVIP hours, and every other task defaults to
                // List.
                TaskDisplay.Card
            } else {
                TaskDisplay.List
            },
        ladder = if (type != TaskType.SignIn) toLadderOrNull(rewardType) else null,
        signInMilestones = if (type == TaskType.SignIn) toSignInMilestones(rewardType) else emptyList(),
        milestoneMinutesByDay = if (type == TaskType.SignIn) parseSignInConfigMilestoneMinutes(extendConfig) else emptyMap(),
        rewardLevelName = rewardLevelName.takeIf { it.isNotBlank() },
        entryVisible = entryVisible
    )
}

/**
 * 签到日历映射：makeupEnabled=false 时忽略补签相关字段（isMakeup / pendingBreak / makeupTargetDay）
 */
fun RewardPreviewApiData.toDomain(makeupEnabled: Boolean = false): SignInCalendar {
    // The mode is parsed first because the currentDay argument below depends on it.
    val mode = SignInLadderMode.fromValue(ladderMode)
    // The arguments are positional, so their order must match SignInCalendar's constructor. The
    // emptyList() and 0 arguments are fixed whatever the response holds. In Cycle mode a server
    // currentDay of 3 is passed as 2, and in other modes it is passed unchanged.
    return SignInCalendar(
        todaySigned,
        continuousSignDays,
        emptyList(),
        nextReward,
        0,
        days.map { item ->
            SignInDayInfo(
                item.day,
                item.coins,
                item.signed,
                item.isToday,
                item.isMilestone,
                item.isMakeup && makeupEnabled,
                item.doubled
            )
        },
        // 循环模式下服务端的 currentDay 从 1 起算
        if (mode == SignInLadderMode.Cycle) currentDay - 1 else currentDay,
        mode,
        cycleDays,
        milestones.orEmpty().mapNotNull { milestone ->
            val type = TaskRewardType.fromKey(milestone.rewardType) ?: return@mapNotNull null
            // 里程碑自身无有效时长时，取同一天、同奖励类型的 milestoneReward 的时长
            val durationMinutes = milestone.durationMinutes?.takeIf { it > 0L }
                ?: milestoneReward
                    ?.takeIf { it.day == milestone.day && it.rewardType == milestone.rewardType }
                    ?.durationMinutes
                    ?.takeIf { it > 0L }
            // Milestones whose rewardType key is unrecognized were already dropped. For example, a
            // day-7 milestone with no duration, paired with a day-7 milestoneReward of the same
            // type lasting 60 minutes, gets durationMinutes 60. Any other mismatch leaves the
            // duration null.
            SignInMilestone(
                day = milestone.day,
                reward = TaskReward(
                    type = type,
                    amount = milestone.amount,
                    durationMinutes = durationMinutes
                )
            )
        },
        if (todaySigned && todaySignCoinKnown) todaySignCoin else null,
        pendingBreak && makeupEnabled,
        nextMilestoneRemainDays,
        isLogin,
        if (makeupEnabled) makeupTargetDay else null,
        doubleCoin.toDoubleCoinAmount {
            // 今日基础金币：已知的今日签到金币优先，否则取日历中今天的金币数
            (if (todaySigned && todaySignCoinKnown) todaySignCoin else null)?.takeIf { it > 0L }
                ?: days.firstOrNull { it.isToday }?.coins?.toLong()
        }
    )
}

/**
 * 翻倍金币数：Amount 直接取值；Available 时取今日基础金币（非正值为 null）；NotAvailable 或缺省为 null
 */
fun DoubleCoinApiValue?.toDoubleCoinAmount(todayBaseCoins: () -> Long?): Long? {
    // The lambda runs only for Available, so the caller's base-coin lookup is lazy. An Amount
    // value is returned as sent, without the positivity check that Available gets.
    return when (this) {
        is DoubleCoinApiValue.Amount -> coins
        is DoubleCoinApiValue.Available -> todayBaseCoins()?.takeIf { it > 0L }
        else -> null
    }
}

/**
 * Here an Available double resolves to this sign-in's own rewardAmount when it is positive, and
 * otherwise to null.
 */
internal fun SignInResponseApiData.toDomain(): SignInResult {
    return SignInResult(
        success = success,
        message = message,
        rewardAmount = rewardAmount,
        newSignDays = newSignDays,
        doubleCoin = doubleCoin.toDoubleCoinAmount { rewardAmount },
        milestoneReward = milestoneReward?.toDomainOrNull()
    )
}

/**
 * 里程碑奖励 → 详情：奖励类型无法识别，或 amount<=0 且无有效时长时返回 null；
 * levelName / queuedBehindLevelName / expireTime 空白串 → null
 */
internal fun SignInMilestoneRewardApiData.toDomainOrNull(): SignInMilestoneRewardDetail? {
    // An unknown reward type returns null. Amount 0 with durationMinutes 0 also returns null,
    // while amount 0 with durationMinutes 60 yields a detail carrying 60 minutes.
    val rewardType = TaskRewardType.fromKey(rewardType) ?: return null
    val minutes = durationMinutes?.takeIf { it > 0 }
    if (amount <= 0F && minutes == null) return null
    return SignInMilestoneRewardDetail(
        day = day,
        reward = TaskReward(
            type = rewardType,
            amount = amount,
            durationMinutes = minutes
        ),
        levelName = levelName?.takeIf { it.isNotBlank() },
        queued = queued,
        queuedBehindLevelName = queuedBehindLevelName?.takeIf { it.isNotBlank() },
        expireTime = expireTime?.takeIf { it.isNotBlank() }
    )
}

internal fun MakeupSignInResponseApiData.toDomain(): MakeupResult {
    return MakeupResult(
        success = success,
        message = message,
        rewardAmount = rewardAmount,
        newSignDays = newSignDays,
        milestoneReward = milestoneReward?.toDomainOrNull()
    )
}

/**
 * 签到翻倍状态：success=false 时状态一律为 Unavailable
 */
internal fun SignInDoubleStatusApiData.toDomain(): SignInDoubleStatusResult {
    // A success flag of false overrides whatever status value the server sent.
    return SignInDoubleStatusResult(
        status = if (success) SignInDoubleStatus.fromValue(status) else SignInDoubleStatus.Unavailable,
        dateKey = dateKey,
        taskCode = AdTaskCode.fromCode(taskCode),
        // 非正奖励额降级为 null
        rewardAmount = doubleReward?.rewardAmount?.takeIf { it > 0L }
    )
}

internal fun VipPlansApiData.toDomain(): VipPlansResult {
    return VipPlansResult(
        currentVipLevelId = currentVipLevelId,
        currentVipExpireAt = currentVipExpireAt,
        groups = groups.map { it.toDomain() }
    )
}

/**
 * Public so it can be called outside the module. Plans keep their order, and the device and
 * download limits are copied from the group unchanged.
 */
fun VipPlanGroupApiItem.toDomain(): VipPlanGroup {
    return VipPlanGroup(
        name = name,
        levelId = levelId,
        plans = plans.map { plan ->
            // plan 自身的 vipLevelId 为空白时回落到组级 levelId
            val planLevelId = plan.vipLevelId.ifBlank { levelId }
            // ExchangePlan takes positional arguments, so this order must match its constructor. A
            // plan whose vipLevelId is "" or "  " inherits the group's levelId.
            ExchangePlan(
                plan.id,
                planLevelId,
                plan.durationHours,
                plan.coinPrice,
                plan.originalPrice,
                plan.salePrice,
                plan.badgeText,
                plan.name,
                plan.originalDuration,
                ExchangePlanDurationUnit.fromValue(plan.originalUnit),
                plan.originalUnitLabel
            )
        },
        maxDevices = maxDevices,
        maxConcurrentDevices = maxConcurrentDevices,
        dailyDownloadLimit = dailyDownloadLimit,
        dailyCastDuration = dailyCastDuration
    )
}

/**
 * A null tier list becomes empty. The top-level expireTime turns blank into null, but each tier's
 * expireTime is copied as-is.
 */
internal fun VipCenterInfoApiData.toDomain(): VipCenterInfo {
    return VipCenterInfo(
        currentLevelId = currentLevelId,
        vipName = vipName,
        isVip = isVip,
        expireTime = expireTime?.takeIf { it.isNotBlank() },
        coinBalance = coinBalance,
        maxDevices = maxDevices,
        maxConcurrent = maxConcurrent,
        maxSpeed = maxSpeed,
        downloadEnabled = downloadEnabled,
        dailyDownloadLimit = dailyDownloadLimit,
        tiers = tiers.orEmpty().map { tier ->
            VipTier(
                levelId = tier.levelId,
                levelCode = tier.levelCode,
                name = tier.name,
                expireTime = tier.expireTime,
                isCurrent = tier.isCurrent
            )
        }
    )
}

/**
 * A direct copy of the four wallet totals with no conversion.
 */
internal fun WalletInfoApiData.toDomain(): WalletInfo {
    return WalletInfo(
        coinBalance,
        totalCharged,
        totalEarned,
        totalSpent
    )
}

/**
 * The numeric rewardType is resolved through TaskRewardType.fromValue, and the amount is widened
 * to Float to match WelfareTask.rewardAmount.
 */
internal fun TaskCompleteResponseApiData.toDomain(): TaskCompleteResult {
    return TaskCompleteResult(
        rewardType = TaskRewardType.fromValue(rewardType),
        rewardAmount = rewardAmount.toFloat(),
        success = success,
        message = message,
        viewCredit = viewCredit
    )
}

/**
 * Only rewardType is converted, through WatchDurationRewardType rather than TaskRewardType. The
 * seconds, granted and counted fields pass through unchanged.
 */
internal fun WatchProgressApiData.toDomain(): WatchDurationProgress {
    return WatchDurationProgress(
        watchedSeconds = watchedSeconds,
        targetSeconds = targetSeconds,
        granted = granted,
        rewardType = WatchDurationRewardType.fromValue(rewardType),
        rewardAmount = rewardAmount,
        counted = counted
    )
}

internal fun ReportShareResponseApiData.toDomain(): ReportShareResult = ReportShareResult(
    success = success,
    message = message,
    rewardType = TaskRewardType.fromValue(rewardType),
    rewardAmount = rewardAmount,
    viewCredit = viewCredit
)
