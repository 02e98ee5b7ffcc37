package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/** Reply of `download.quota`: today's remaining downloads, the daily limit and the unlimited flag. */
@Serializable
data class DownloadQuotaApiData(
    val remainToday: Int = 0,
    val dailyLimit: Int = 0,
    val vipUnlimited: Boolean = false,
)
