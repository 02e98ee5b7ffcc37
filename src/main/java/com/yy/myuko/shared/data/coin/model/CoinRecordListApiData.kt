package com.yy.myuko.shared.data.coin.model

import kotlinx.serialization.Serializable

/**
 * Coin record list together with the total record count.
 */
@Serializable
data class CoinRecordListApiData(
    val total: Int,
    val records: List<CoinRecordApiItem>
)
