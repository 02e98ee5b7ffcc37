package com.yy.myuko.shared.domain.welfare.model

/**
 * 签到页主区模型。
 */
data class SignInCalendar(
    /**
     * 今日是否已签到。
     */
    val todaySigned: Boolean,
    /**
     * 连续签到天数。
     */
    val continuousSignDays: Int,
    /**
     * 已签到日期。
     */
    private val signedDates: List<String>,
    /**
     * 下一档奖励（金币）。
     */
    val nextReward: Int,
    /**
     * 本月累计签到天数。
     */
    private val totalSignedThisMonth: Int,

    // ------------------------------------------------------------
    // ↓ 以下字段均带默认值
    // ------------------------------------------------------------
    // 日历主区格子
    val days: List<SignInDayInfo> = emptyList(),
    /**
     * 当前轮次签到天数。
     */
    val currentDay: Int = 0,
    /**
     * 阶梯模式。
     */
    val ladderMode: SignInLadderMode = SignInLadderMode.Cycle,
    /**
     * 周期长度（天）。
     */
    private val cycleDays: Int = 7,
    /**
     * 里程碑列表。
     */
    val milestones: List<SignInMilestone> = emptyList(),
    /**
     * 今日签到金币；null 表示不展示。
     */
    val todaySignCoin: Long? = null,
    /**
     * 是否存在待补签的断签。
     */
    val pendingBreak: Boolean = false,
    /**
     * 距下个里程碑的剩余天数。
     */
    val nextMilestoneRemainDays: Int? = null,
    /**
     * 是否已登录。
     */
    private val isLogin: Boolean = true,
    /**
     * 可补签的具体日号；null 表示不可补。
     */
    val makeupTargetDay: Int? = null,
    /**
     * 双倍生效后今日实际入账；null 表示未参与。
     */
    val doubleCoin: Long? = null,
    /** 签到刚成功、今日格的签到气泡动画尚未播放。 */
    val pendingSignBubbleFly: Boolean = false,
)
