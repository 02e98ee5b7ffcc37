package com.yy.myuko.shared.domain.welfare.model

/**
 * 签到日历单格。
 *
 * @property day 签到天号
 * @property coins 该日金币
 * @property signed 是否已签
 * @property isToday 是否今日格
 * @property isMilestone 是否里程碑格
 * @property isMakeup 是否可补签格
 * @property doubled 是否已双倍
 */
data class SignInDayInfo(
    val day: Int,
    val coins: Int,
    val signed: Boolean,
    val isToday: Boolean = false,
    val isMilestone: Boolean = false,
    val isMakeup: Boolean = false,
    val doubled: Boolean = false
)
