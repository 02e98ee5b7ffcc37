/*
 * Checks CardRedeemViewModel's input, query and rate-limit handling with the real
 * CardRedeemUseCase and CardRedeemApi over an in-memory SemanticInvoker. The invoker records each
 * operation name in ops. It answers only cardRedeem.info, using infoReply, which a test may
 * replace before creating the view model; every other operation gets a 404 with an empty body.
 */
package com.yy.myuko.shared.presentation.screen.cardredeem

import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import java.util.Collections

/** Card redeem rules through CardRedeemViewModel, the use case and CardRedeemApi over a fake transport. */
@RunWith(RobolectricTestRunner::class)
class CardRedeemViewModelTest {
    /**
     * invoke may run off the test thread, so the list is synchronized.
     */
    private val ops: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * The default reply succeeds with code 0 and a card worth 30 VIP days.
     */
    private var infoReply = RdicResponse(200, """{"code":0,"data":{"cardKey":"C1","name":"月卡","vipDays":30}}""")

    private val transport = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            ops += op
            return if (op == "cardRedeem.info") infoReply else RdicResponse(404, "")
        }
    }

    @Before
    fun setUp() {
        // Registered as a single, so every lookup during one test shares one use case and one
        // transport.
        startKoin { modules(module { single { CardRedeemUseCase(CardRedeemApi(transport)) } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun CardRedeemViewModel.awaitState(predicate: (CardRedeemState) -> Boolean): CardRedeemState = runBlocking {
        withTimeoutOrNull(5_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    @Test
    fun aBlankCardNumberIsRefusedWithoutAskingTheServer() {
        val vm = CardRedeemViewModel()
        vm(CardRedeemAction.CardIdChanged("  "))
        // Two spaces: not empty, but blank.
        vm.awaitState { it.cardId == "  " }
        vm(CardRedeemAction.QueryInfo)
        val state = vm.awaitState { it.cardRedeemError != null }
        assertTrue(state.cardRedeemError is CardRedeemError.InputError)
        // No operation reached the transport, so the refusal happened before any request.
        assertEquals(emptyList<String>(), ops)
    }

    @Test
    fun aQueriedCardOpensTheConfirmDialogWithWhatItGrants() {
        val vm = CardRedeemViewModel()
        vm(CardRedeemAction.CardIdChanged("C1"))
        vm.awaitState { it.cardId == "C1" }
        vm(CardRedeemAction.QueryInfo)
        val state = vm.awaitState { it.showConfirmDialog }
        assertEquals(30, state.cardRedeemResult?.vipDays)
        // A successful query leaves the submit state Idle.
        assertEquals(CardRedeemUiState.Idle, state.cardRedeemUiState)
    }

    @Test
    fun aRateLimitAnswerBlocksFurtherSubmits() {
        // The transport call succeeds with status 200, but the body's code is 429 with a message.
        infoReply = RdicResponse(200, """{"code":429,"msg":"too many"}""")
        val vm = CardRedeemViewModel()
        vm(CardRedeemAction.CardIdChanged("C1"))
        vm.awaitState { it.cardId == "C1" }
        vm(CardRedeemAction.QueryInfo)
        val state = vm.awaitState { it.cardRedeemError != null }
        // A rate-limited answer moves the state to UnableToSubmit and does not open the confirm
        // dialog.
        assertTrue(state.cardRedeemUiState is CardRedeemUiState.UnableToSubmit)
        assertEquals(false, state.showConfirmDialog)
    }
}
