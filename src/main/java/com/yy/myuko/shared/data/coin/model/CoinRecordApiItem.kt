package com.yy.myuko.shared.data.coin.model

import kotlinx.serialization.Serializable

/** One coin record: [amount] is signed (income > 0), [balance] the balance after it. */
@Serializable
data class CoinRecordApiItem(
    val id: Long,
    val type: Int = 0,
    val typeName: String = "",
    val amount: Long = 0,
    val balance: Long = 0,
    val remark: String = "",
    val createdAt: String = "",
)

/** Params of `coin.records`; a null [type] lists every record. */
@Serializable
data class CoinRecordListRequest(
    val pageIndex: Int,
    val pageSize: Int,
    val type: Int? = null,
)
