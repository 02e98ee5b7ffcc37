/*
 * Drives the coin detail screen by fetching the wallet balance and page 1 of records on creation,
 * then handling refresh, next-page and filter-switch actions. Each load runs in backgroundScope
 * and reads the filter when it launches. Results are merged through updateState, and a success for
 * a filter that is no longer selected is dropped. A failure posts a message effect and keeps the
 * old records, except when a page-1 load fails after a filter change.
 */
package com.yy.myuko.shared.presentation.screen.coin

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.coin.usecase.GetCoinRecordsUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWalletInfoUseCase
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 金币明细页面 ViewModel。
 * init 自动加载首页数据 + 余额。Action.Refresh/LoadMore 基于 pageIndex 重新加载/追加。
 */
class CoinDetailViewModel : AbsMviViewModel<CoinDetailState, Any, CoinDetailEffect>(), KoinComponent {

    private val getCoinRecordsUseCase: GetCoinRecordsUseCase by inject()
    private val getWalletInfoUseCase: GetWalletInfoUseCase by inject()

    override val initialState: CoinDetailState = CoinDetailState()

    init {
        loadBalance()
        loadData(pageIndex = 1)
        actionHandlers[CoinDetailAction.Refresh::class] = { _ ->
            loadData(pageIndex = 1, isRefresh = true)
        }
        // The next page comes from the last applied pageIndex, so it is 3 after page 2 has loaded.
        actionHandlers[CoinDetailAction.LoadMore::class] = { _ ->
            val nextPage = state.value.pageIndex + 1
            loadData(pageIndex = nextPage)
        }
        actionHandlers[CoinDetailAction.SelectFilter::class] = { action ->
            if (state.value.selectedFilter != action.filter) {
                // Sets isLoadingMore rather than isLoading, so the old records stay visible until
                // the new filter's page 1 replaces them.
                updateState { it.copy(selectedFilter = action.filter, isLoadingMore = true) }
                loadData(pageIndex = 1)
            }
        }
    }

    /** 加载当前余额。 */
    private fun loadBalance() {
        backgroundScope.launch {
            getWalletInfoUseCase().onRight { wallet ->
                updateState { it.copy(balance = wallet.coinBalance) }
            }
        }
    }

    /** 加载指定页。 */
    private fun loadData(
        pageIndex: Int,
        isRefresh: Boolean = false,
    ) {
        backgroundScope.launch {
            // Captured at launch so the result can be checked against the selection current when
            // it arrives.
            val filter = state.value.selectedFilter
            getCoinRecordsUseCase(
                pageIndex = pageIndex,
                type = filter,
            )
                .onRight { result ->
                    updateState {
                        // A response for a filter the user has since left is discarded, leaving
                        // state unchanged.
                        if (filter != it.selectedFilter) return@updateState it
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            isLoadingMore = false,
                            records = if (isRefresh || pageIndex <= 1) {
                                // A refresh or page 1 replaces the list; later pages append, and
                                // distinctBy keeps the first record for each id.
                                result.records
                            } else {
                                (it.records + result.records).distinctBy { r -> r.id }
                            },
                            total = result.total,
                            pageIndex = pageIndex,
                            isLoadFailed = false,
                            resolvedFilter = if (pageIndex <= 1) filter else it.resolvedFilter,
                        )
                    }
                }
                .onLeft { error ->
                    poseEffect(CoinDetailEffect.ShowMessage(error.message))
                    updateState {
                        // Only a failed page-1 load for a filter whose records are not shown yet
                        // clears the list and sets isLoadFailed; a failed later page keeps the
                        // shown records.
                        val filterChanged = pageIndex <= 1 &&
                                it.resolvedFilter != it.selectedFilter
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            isLoadingMore = false,
                            isLoadFailed = filterChanged,
                            records = if (filterChanged) emptyList() else it.records,
                            total = if (filterChanged) 0 else it.total,
                        )
                    }
                }
        }
    }
}
