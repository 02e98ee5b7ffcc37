/*
 * Holds one day entry decoded by kotlinx.serialization, where day, coins and signed are required
 * and the four flags default to false when their keys are absent.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

/**
 * Each flag is decoded by LenientFalseBooleanSerializer rather than the default Boolean decoder.
 */
@Serializable
data class DayInfoApiItem(
    val day: Int,
    val coins: Int,
    val signed: Boolean,
    @Serializable(with = LenientFalseBooleanSerializer::class)
    val isToday: Boolean = false,
    @Serializable(with = LenientFalseBooleanSerializer::class)
    val isMilestone: Boolean = false,
    @Serializable(with = LenientFalseBooleanSerializer::class)
    val isMakeup: Boolean = false,
    @Serializable(with = LenientFalseBooleanSerializer::class)
    val doubled: Boolean = false,
)
