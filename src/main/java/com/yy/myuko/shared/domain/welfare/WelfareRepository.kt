package com.yy.myuko.shared.domain.welfare

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.BindInviteCodeResult
import com.yy.myuko.shared.domain.welfare.model.ClaimResult
import com.yy.myuko.shared.domain.welfare.model.ExchangeOrderStatus
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.domain.welfare.model.MakeupResult
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.ReportShareResult
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatusResult
import com.yy.myuko.shared.domain.welfare.model.SignInResult
import com.yy.myuko.shared.domain.welfare.model.SubscribeResult
import com.yy.myuko.shared.domain.welfare.model.TaskCenterInfo
import com.yy.myuko.shared.domain.welfare.model.TaskCompleteResult
import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo
import com.yy.myuko.shared.domain.welfare.model.VipPlansResult
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareHub
import com.yy.myuko.shared.domain.welfare.model.WelfarePageSnapshot

/**
 * 福利/会员领域仓库接口。
 */
interface WelfareRepository {
    /**
     * 获取签到奖励预览。
     *
     * @return [SignInCalendar] - 预览数据
     */
    suspend fun getSignInRewardPreview(): Either<WelfareError, SignInCalendar>

    /**
     * 执行签到。
     *
     * @return [SignInResult]
     */
    suspend fun signIn(): Either<WelfareError, SignInResult>

    /**
     * 获取签到双倍任务状态。
     *
     * @return [SignInDoubleStatusResult]
     */
    suspend fun getSignInDoubleStatus(): Either<WelfareError, SignInDoubleStatusResult>

    /**
     * 漏签补签。
     *
     * @param day 漏签日
     * @param date 漏签日期
     */
    suspend fun makeupSignIn(day: Int, date: String): Either<WelfareError, MakeupResult>

    /**
     * 获取活动中心列表。
     *
     * @return [WelfareHub]
     */
    suspend fun getActivityHub(): Either<WelfareError, WelfareHub>

    /**
     * 领取活动奖励。
     *
     * @param activityId 活动 ID
     * @param milestoneId 里程碑 ID
     * @return [ClaimResult] - 领取结果
     */
    suspend fun claimActivity(activityId: String, milestoneId: String): Either<WelfareError, ClaimResult>

    /**
     * 获取任务中心列表。
     *
     * @param type 任务类型，null 获取全部
     * @return [TaskCenterInfo]
     */
    suspend fun getTaskList(type: String? = null): Either<WelfareError, TaskCenterInfo>

    /**
     * 完成任务并领取金币。
     *
     * @param taskId 任务 ID
     * @param taskType 任务类型
     * @param extraPayload 额外参数
     * @return [TaskCompleteResult]
     */
    suspend fun completeTask(
        taskId: String,
        taskType: String,
        extraPayload: String,
    ): Either<WelfareError, TaskCompleteResult>

    /**
     * 上报观影累计时长。
     *
     * @param videoId 视频 ID
     * @param watchedSecondsSinceReported 距上次上报新增的观看秒数
     * @return [WatchDurationProgress]
     */
    suspend fun reportWatchProgress(
        videoId: String,
        sessionId: String,
        watchedSecondsSinceReported: Int,
    ): Either<WelfareError, WatchDurationProgress>

    /**
     * 获取累计观影时长状态。
     *
     * @return [WatchDurationProgress] - 与上报接口同结构
     */
    suspend fun getWatchProgressStatus(): Either<WelfareError, WatchDurationProgress>

    /**
     * 上报分享行为。
     *
     * @param targetUuid 分享目标标识
     * @return [ReportShareResult]
     */
    suspend fun reportShare(targetUuid: String): Either<WelfareError, ReportShareResult>

    /**
     * 获取我的金币页面信息。详见 [WalletInfo]。
     *
     * @return [WalletInfo]
     */
    suspend fun getWalletInfo(): Either<WelfareError, WalletInfo>

    /**
     * 获取特权补给配置。
     */
    suspend fun getPrivilegeSupplyConfig(): Either<WelfareError, PrivilegeSupplyConfig>

    /**
     * 获取 VIP 中心信息。
     *
     * @return [VipCenterInfo]
     */
    suspend fun getVipCenterInfo(): Either<WelfareError, VipCenterInfo>

    /** 默认实现忽略 [refresh]。 */
    suspend fun getVipCenterInfo(refresh: Boolean): Either<WelfareError, VipCenterInfo> =
        getVipCenterInfo()

    /**
     * 获取 VIP 套餐列表。
     *
     * @return [VipPlansResult]
     */
    suspend fun getVipPlans(): Either<WelfareError, VipPlansResult>

    /** 默认实现忽略 [refresh]。 */
    suspend fun getVipPlans(refresh: Boolean): Either<WelfareError, VipPlansResult> =
        getVipPlans()

    /**
     * 金币直接开通会员。
     *
     * @param planId 套餐 id
     * @param source 调用来源 code
     */
    suspend fun subscribeWithCoins(planId: String, source: String): Either<WelfareError, SubscribeResult>

    /**
     * 绑定邀请码。
     *
     * @param inviteCode 邀请码
     * @return [BindInviteCodeResult]
     */
    suspend fun bindInviteCode(inviteCode: String): Either<WelfareError, BindInviteCodeResult>

    /**
     * 获取当前用户邀请信息。
     */
    suspend fun getInviteInfo(): Either<WelfareError, InviteInfo>

    /**
     * 查询兑换订单状态。
     *
     * @param orderId 订单 ID
     */
    suspend fun getExchangeOrderStatus(orderId: String): Either<WelfareError, ExchangeOrderStatus>

    /**
     * 清空活动页 [WelfarePageSnapshot] 缓存。默认不做任何事。
     */
    suspend fun clearWelfarePageSnapshot() {}

    /** 按给定 cacheKey 删除活动页 snapshot。默认不做任何事。 */
    suspend fun clearWelfarePageSnapshotOf(cacheKey: String) {}

    /**
     * 读取当前用户的活动页 snapshot。默认返回 null。
     */
    suspend fun getWelfarePageSnapshot(): WelfarePageSnapshot? = null
}
