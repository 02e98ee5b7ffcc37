/*
 * Serializable task-completion response; absent success, message or viewCredit decode as true,
 * empty text and zero.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TaskCompleteResponseApiData(
    val rewardType: Int,
    val rewardAmount: Double,
    val success: Boolean = true,
    val message: String = "",
    val viewCredit: Long = 0L
)
