/*
 * Drives CoinDetailViewModel with the real GetCoinRecordsUseCase and GetWalletInfoUseCase over an
 * in-memory Coins repository and a reflection proxy for the wallet. Coins pages its four records
 * two at a time. It can be told to fail one filter, or any page after the first. The tests show
 * that a failed further page keeps the records already shown and can be retried. They also show
 * that a failed first page of a newly chosen filter empties both the list and the total. Results
 * are read from the state flow and the side-effect flow.
 */
package com.yy.myuko.shared.presentation.screen.coin

import arrow.core.Either
import com.yy.myuko.shared.domain.coin.CoinRepository
import com.yy.myuko.shared.domain.coin.error.CoinError
import com.yy.myuko.shared.domain.coin.model.CoinRecord
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter
import com.yy.myuko.shared.domain.coin.model.CoinRecordPage
import com.yy.myuko.shared.domain.coin.usecase.GetCoinRecordsUseCase
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.model.WalletInfo
import com.yy.myuko.shared.domain.welfare.usecase.GetWalletInfoUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Paging and filter switching of the coin detail, through CoinDetailViewModel and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class CoinDetailViewModelTest {
    /** Three incomes and one expense, two a page; a filter in [failing] fails, as does page 2 while [failPage2] is set. */
    private class Coins : CoinRepository {
        val failing = mutableSetOf<CoinRecordFilter>()
        var failPage2 = false
        private val all = listOf(CoinRecord(1, 1, "sign-in", 10, 10, "", ""), CoinRecord(2, 1, "share", 15, 25, "", ""),
            CoinRecord(3, 2, "exchange", -20, 5, "", ""), CoinRecord(4, 1, "task", 5, 10, "", ""))
        override suspend fun getCoinRecords(pageIndex: Int, pageSize: Int, type: CoinRecordFilter): Either<CoinError, CoinRecordPage> {
            // A failing filter fails on every page; failPage2 fails only pages after the first.
            if (type in failing || (pageIndex > 1 && failPage2)) return Either.Left(CoinError.NetworkFailed("timeout"))
            // A filter with no apiType keeps every record. Otherwise the record's second field
            // must match: for INCOME, records 1, 2 and 4 remain.
            val of = all.filter { type.apiType == null || it.type == type.apiType }
            // The requested pageSize is ignored; pages always hold 2 records. For the full list,
            // page 2 drops 2 and takes records 3 and 4, and the total is always the filtered
            // count.
            return Either.Right(CoinRecordPage(of.size, of.drop((pageIndex - 1) * 2).take(2)))
        }
    }

    private val coins = Coins()

    /** The wallet: a balance of 10; nothing else of the welfare repository is asked. */
    private val wallet = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelfareRepository::class.java)) { _, m, _ ->
        if (m.name == "getWalletInfo") Either.Right(WalletInfo(10, 0, 30, 20)) else error("not used: ${m.name}")
    } as WelfareRepository

    @Before
    fun setUp() {
        // Factories build new use cases on each lookup over the same coins and wallet objects.
        startKoin { modules(module { factory { GetCoinRecordsUseCase(coins) }; factory { GetWalletInfoUseCase(wallet) } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun CoinDetailViewModel.awaitState(predicate: (CoinDetailState) -> Boolean): CoinDetailState =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    /**
     * Returns the first side effect collected after the call.
     */
    private fun CoinDetailViewModel.nextEffect(): CoinDetailEffect = runBlocking { withTimeout(5_000) { sideEffects.first() } }

    @Test
    fun pagesAppendAndAFailedPageKeepsWhatIsShown() {
        // Set before the view model loads, so page 1 succeeds and only LoadMore fails.
        coins.failPage2 = true
        val vm = CoinDetailViewModel()
        // Waits until the balance is known and the first load has finished.
        assertEquals(10L, vm.awaitState { it.balance != null && !it.isLoading }.balance)
        vm(CoinDetailAction.LoadMore)
        // The message is the fixed prefix followed by the NetworkFailed text.
        assertEquals(CoinDetailEffect.ShowMessage("请求失败：timeout"), vm.nextEffect())
        // The failed page leaves the first page's records 1 and 2 in place.
        assertEquals(listOf(1L, 2L), vm.awaitState { !it.isLoadingMore }.records.map { it.id })
        coins.failPage2 = false
        vm(CoinDetailAction.LoadMore)
        // Once the retry succeeds, the page index reaches 2.
        val state = vm.awaitState { it.pageIndex == 2 }
        assertEquals(listOf(1L, 2L, 3L, 4L), state.records.map { it.id })
        // All 4 of 4 records are shown, so there is nothing more to load.
        assertEquals(false, state.hasMore)
    }

    @Test
    fun aFilterWhoseFirstPageFailsDropsTheOtherFiltersRecords() {
        // Only EXPENSE fails; the default filter and INCOME still load.
        coins.failing += CoinRecordFilter.EXPENSE
        val vm = CoinDetailViewModel()
        vm.awaitState { !it.isLoading }
        vm(CoinDetailAction.SelectFilter(CoinRecordFilter.INCOME))
        // INCOME's first page holds records 1 and 2; record 4 would come on its second page.
        assertEquals(listOf(1L, 2L), vm.awaitState { it.resolvedFilter == CoinRecordFilter.INCOME }.records.map { it.id })
        vm(CoinDetailAction.SelectFilter(CoinRecordFilter.EXPENSE))
        // Consumes the error effect without checking its text.
        vm.nextEffect()
        val failed = vm.awaitState { it.isLoadFailed }
        assertEquals(emptyList<CoinRecord>(), failed.records)
        // The total is cleared along with the records, rather than kept from INCOME.
        assertEquals(0, failed.total)
    }
}
