/*
 * Serializable task configuration; every field has a default, so an empty object decodes with
 * found false, blank strings and zeros.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

@Serializable
internal data class TaskConfigApiData(
    val found: Boolean = false,
    val code: String = "",
    val name: String = "",
    val status: Int = 0,
    val rewardType: Int = 0,
    val rewardAmount: Long = 0,
    val dailyLimit: Int = 0,
    val extendConfig: String = "",
    val rewardLevelName: String = ""
)
