/*
 * Holds one immutable snapshot of the privilege supply settings and derives the dismiss cooldown
 * in milliseconds when it is built, with negative hours clamped to zero (1.5 hours gives 5,400,000
 * ms). Construction then runs a validity check, and the companion supplies the task code and a
 * disabled default.
 */
package com.yy.myuko.shared.domain.welfare.model

import kotlin.ranges.coerceAtLeast

/**
 * 特权补给全局配置快照。
 *
 * @property enabled 全局总开关
 * @property effectivePages 生效页面列表；允许为空
 * @property popupDailyCap 每日弹窗展示上限
 * @property dismissCooldownHours 弹窗关闭后的冷却时长（小时）
 * @property rewardDurationMinutes 单次可获得的会员时长（分钟；启用时必须 >0）
 * @property rewardLevelName 对应的会员档位名称
 * @property sceneCooldown 场景级（弹窗 / 入口）冷却与展示次数配置
 */
data class PrivilegeSupplyConfig(
    val enabled: Boolean,
    val effectivePages: List<String>,
    val popupDailyCap: Int,
    private val dismissCooldownHours: Double,
    val rewardDurationMinutes: Long,
    val rewardLevelName: String?,
    val sceneCooldown: PrivilegeSupplySceneCooldownConfig
) {

    /**
     * 关闭弹窗后的冷却时长（毫秒），由小时换算并保证非负。
     */
    val dismissCooldownMillis: Long = (dismissCooldownHours.coerceAtLeast(0.0) * 3_600_000L).toLong()

    /**
     * With enabled true and rewardDurationMinutes 0, require throws IllegalArgumentException; with
     * enabled false, any duration, including 0, is accepted.
     */
    init {
        // 启用时会员奖励时长必须为正，否则直接抛出异常。
        require(!enabled || rewardDurationMinutes > 0L) {
            "已启用的特权补给会员奖励时长必须大于 0 分钟"
        }
    }

    /**
     * DISABLED passes the init check only because enabled is false, since its reward duration is
     * 0.
     */
    companion object {
        /** 特权补给的任务编码。 */
        val TASK_CODE: AdTaskCode = AdTaskCode("privilege_supply")

        /**
         * 完全禁用的占位配置。
         */
        val DISABLED: PrivilegeSupplyConfig = PrivilegeSupplyConfig(
            enabled = false,
            effectivePages = emptyList(),
            popupDailyCap = 0,
            dismissCooldownHours = 0.0,
            rewardDurationMinutes = 0L,
            rewardLevelName = null,
            sceneCooldown = PrivilegeSupplySceneCooldownConfig.LEGACY
        )
    }
}
