/*
 * Coin record filters with their labels and request type codes.
 */
package com.yy.myuko.shared.domain.coin.model

/** 金币明细的筛选：全部、收入、支出；[apiType] 为空表示不按类型筛选。 */
enum class CoinRecordFilter(val label: String, val apiType: Int?) {
    ALL("全部", null),
    INCOME("收入", 1),
    EXPENSE("支出", 2),
}
