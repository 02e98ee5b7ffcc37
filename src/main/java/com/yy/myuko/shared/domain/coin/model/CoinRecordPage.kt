package com.yy.myuko.shared.domain.coin.model

/** 一页金币明细；[total] 为该筛选下的记录总数。 */
data class CoinRecordPage(
    val total: Int,
    val records: List<CoinRecord>,
)
