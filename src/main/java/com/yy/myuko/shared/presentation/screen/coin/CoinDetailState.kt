/*
 * Holds the coin detail screen's immutable UI state: loading flags, the accumulated records,
 * balance, paging position, and the requested filter alongside the filter whose records are shown.
 */
package com.yy.myuko.shared.presentation.screen.coin

import com.yy.myuko.shared.domain.coin.model.CoinRecord
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter

/**
 * 金币明细页面状态。
 */
data class CoinDetailState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val records: List<CoinRecord> = emptyList(),
    val balance: Long? = null,
    val total: Int = 0,
    val pageIndex: Int = 1,
    val selectedFilter: CoinRecordFilter = CoinRecordFilter.ALL,
    val isLoadFailed: Boolean = false,
    /** 当前 records 对应的 filter，用于判断 filter 切换后是否需要清空旧数据 */
    val resolvedFilter: CoinRecordFilter? = null,
) {
    /**
     * True while fewer records are held than the server total; for example, 20 of 45 gives true.
     */
    val hasMore: Boolean get() = records.size < total
}
