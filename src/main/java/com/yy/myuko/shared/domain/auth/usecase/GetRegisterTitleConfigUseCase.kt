/*
 * Builds the register-screen title config from the welfare task list. It takes the first Register
 * task and turns its VIP or SVIP hour reward into highlighted promo text. invoke maps the
 * repository's Either, so errors pass through unchanged. A missing task, a non-member reward or a
 * non-positive amount gives Right(null). observe wraps a single invoke call in a flow.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.auth.model.AuthTextSegment
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.TaskType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.math.floor
import kotlin.math.round

/**
 * 获取注册引导标题模板。
 *
 * 从任务列表中查找注册任务，
 * 并将奖励信息映射为 `AuthTitleConfig`。
 */
class GetRegisterTitleConfigUseCase(
    private val welfareRepository: WelfareRepository?,
) {
    /**
     * 获取注册引导文案配置。
     *
     * @return 当前任务中心请求结果；映射后可能为 `null`（如任务不存在或奖励不是会员时长）。
     */
    suspend operator fun invoke(): Either<WelfareError, AuthTitleConfig?> {
        // With no repository the result is Right(null), the same outcome as having no register
        // task.
        return welfareRepository?.getTaskList()?.map(::toRegisterTitleConfig) ?: Either.Right(null)
    }

    fun observe(): Flow<AuthTitleConfig?> = flow {
        // Errors are dropped: the flow emits once on success and completes without emitting on
        // failure.
        invoke().onRight { emit(it) }
    }

    private fun toRegisterTitleConfig(info: TaskCenterInfo): AuthTitleConfig? {
        // Only the first Register task counts, even if the list holds several.
        val registerTask = info.tasks.firstOrNull { it.taskType == TaskType.Register } ?: return null
        val memberLabel = memberLabel(registerTask.rewardType) ?: return null
        // A reward of zero or below counts as no offer, so no title config is built.
        if (registerTask.rewardAmount <= 0f) return null

        return AuthTitleConfig(
            mainLines = AuthTitleMainLines,
            promoSegments = listOf(
                AuthTextSegment("注册即享"),
                AuthTextSegment(
                    text = "${toRewardDurationText(registerTask.rewardAmount)}${memberLabel}会员特权",
                    isHighlight = true
                ),
                AuthTextSegment("，畅享海量好片～")
            ),
            isPromoMultiLine = true
        )
    }

    private fun memberLabel(type: TaskRewardType): String? = when (type) {
        TaskRewardType.VipHours -> "VIP"
        TaskRewardType.SvipHours -> "SVIP"
        else -> null
    }

    private fun toRewardDurationText(hours: Float): String {
        if (hours < 24f) {
            return "${toHoursText(hours)}小时"
        }
        // Rewards of 24 hours or more show whole days rounded down, so 36 hours gives 1天 and 48
        // hours gives 2天.
        val days = floor(hours / 24f).toInt()
        return "${days}天"
    }

    private fun toHoursText(value: Float): String {
        // Rounds to two decimals and trims trailing zeros: 1.5 gives scaled 150 and text 1.5, 3.0
        // gives 3, and 1.05 gives fraction 5, padded to 05.
        val scaled = round(value * 100).toInt()
        val intPart = scaled / 100
        val fracPart = scaled % 100
        return when {
            fracPart == 0 -> intPart.toString()
            fracPart % 10 == 0 -> "$intPart.${fracPart / 10}"
            else -> "$intPart.${fracPart.toString().padStart(2, '0')}"
        }
    }

    private companion object {
        val AuthTitleMainLines = listOf("登录注册，", "解锁你的专属影视世界")
    }
}
