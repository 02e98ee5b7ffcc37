/*
 * Drives PhoneConfirmController against a live backend from ScreenBackendFixture. Each test logs
 * the demo account in and has the backend raise a confirm request. It polls that request into the
 * controller's dialog state, answers it, then checks the collected toasts and the status the
 * backend reports. The controller reads time with clockShift added, so a test can age a shown
 * request without waiting. Toasts reach the list through a collector launched on an unconfined
 * scope when the controller is built, and tearDown cancels that scope before stopping the fixture.
 */
package com.yy.myuko.shared.presentation.phoneconfirm

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.pcscan.api.PcScanDebugAdMode
import com.yy.myuko.shared.data.pcscan.di.PcScanDataModule
import com.yy.myuko.shared.data.phoneconfirm.PhoneConfirmSwitch
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmApi
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.pcscan.di.PcScanDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmType
import com.yy.myuko.shared.domain.phoneconfirm.model.monotonicMillis
import com.yy.myuko.shared.presentation.screen.scan.AdRewardPcAdUnlockScanHandler
import com.yy.myuko.shared.presentation.screen.scan.fakeOutcomes
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import standin.backend.pcAskPhoneConfirm
import standin.backend.pcCodeStatus

/** Requests the PC pushes to the phone, answered through PhoneConfirmController and PhoneConfirmApi against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PhoneConfirmControllerStandInTest {
    /**
     * The PcScan data and domain modules go into the same Koin graph, from which the ad-unlock
     * handler below takes its dependency through GlobalContext.
     */
    private val fx = ScreenBackendFixture(PcScanDataModule, PcScanDomainModule)
    /**
     * Unconfined runs the toast collector in the emitting coroutine's thread with no dispatch, so
     * a toast is in the list by the time the call that emitted it returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * Synchronized because in the first test the collector can append from the IO loop's thread
     * while the test thread reads the list.
     */
    private val toasts = Collections.synchronizedList(ArrayList<String>())
    /** Added to the clock the controller reads. */
    private var clockShift = 0L

    /** The controller as PhoneConfirmControllers wires it; the ad of an unlock is closed unwatched. */
    private val controller = PhoneConfirmController(
        PhoneConfirmSwitch(ClientConfigApi(fx.runtime.invoker, fx.session))::isEnabled,
        { fx.session.loginState.value is LoginState.LoggedIn },
        PhoneConfirmApi(fx.runtime.invoker, fx.session),
        AdRewardPcAdUnlockScanHandler(GlobalContext.get().get()) { PcScanDebugAdMode.Closed.fakeOutcomes() }::handle,
        nowMillis = { monotonicMillis() + clockShift },
        pollIntervalMs = 50L,
        switchRecheckMs = 1_000L,
    ).also { c -> scope.launch { c.toasts.collect { toasts += it } } }

    @After
    fun tearDown() {
        // The collector is cancelled before the fixture stops Koin and the backend, so it does not
        // outlive what the controller talks to.
        scope.cancel()
        fx.stop()
    }

    /**
     * With the default unlock = false this raises a login request; the result carries the
     * requestId and shownNumber that the tests compare the dialog against.
     */
    private fun ask(unlock: Boolean = false) = fx.backend.pcAskPhoneConfirm("demo@myuko.test", unlock, "Office PC", "Windows", "Shanghai")

    @Test
    fun whileTheSwitchIsOnTheLoopShowsTheRequestAndTheRightNumberLogsThePcIn() {
        fx.login()
        val ask = ask()
        // The switch flow emits only true, so the loop keeps polling; it runs on IO while this
        // thread waits for a dialog.
        val loop = CoroutineScope(Dispatchers.IO).launch { controller.run(flowOf(true)) }
        // The loop is cancelled in finally, so a timeout in the wait does not leave a poller
        // running into the rest of the test.
        val shown = try { awaitValue { controller.state.value.dialog } } finally { loop.cancel() }
        assertEquals(ask.requestId, shown.requestId)
        assertEquals(PhoneConfirmType.Login, shown.type)
        // The index of the number the PC shows, which is the choice that confirms.
        runBlocking { controller.onChoice(shown.choices.indexOf(ask.shownNumber)) }
        assertEquals(listOf("已确认，电脑端正在登录"), toasts.toList())
        assertEquals("confirmed", fx.backend.pcCodeStatus(ask.requestId))
        // Once the request is confirmed, the test expects one more poll to clear the dialog.
        runBlocking { controller.pollOnce() }
        assertNull(controller.state.value.dialog)
    }

    @Test
    fun aWrongNumberRefusesTheLogin() = runBlocking {
        fx.login()
        val ask = ask()
        controller.pollOnce()
        val shown = controller.state.value.dialog!!
        // Any index whose number differs from the one the PC shows.
        controller.onChoice(shown.choices.indexOfFirst { it != ask.shownNumber })
        assertEquals(listOf("数字不对，已拒绝，请在电脑上重新发起"), toasts.toList())
        assertEquals("rejected", fx.backend.pcCodeStatus(ask.requestId))
    }

    @Test
    fun aRequestThatLapsedWhileShownIsDroppedUnanswered() = runBlocking {
        fx.login()
        val ask = ask()
        controller.pollOnce()
        // Four minutes are added to the controller's clock; the test expects this to be past the
        // request's life. onChoice therefore drops it with the expiry toast and sends nothing, and
        // the backend still reports pending.
        clockShift = 4 * 60_000L
        controller.onChoice(0)
        assertEquals(listOf("请求已过期"), toasts.toList())
        assertNull(controller.state.value.dialog)
        assertEquals("pending", fx.backend.pcCodeStatus(ask.requestId))
    }

    @Test
    fun aNewerRequestReplacesTheShownOneWhichNeverComesBack() = runBlocking {
        fx.login()
        val older = ask()
        controller.pollOnce()
        // A short pause keeps the two asks apart in time before the newer one is raised.
        Thread.sleep(5)
        val newer = ask()
        controller.pollOnce()
        assertEquals(newer.requestId, controller.state.value.dialog?.requestId)
        controller.onReject()
        assertEquals(listOf("已拒绝"), toasts.toList())
        assertEquals("rejected", fx.backend.pcCodeStatus(newer.requestId))
        // After the newer request is rejected, a further poll must not bring back the older one,
        // which the backend still holds as pending.
        controller.pollOnce()
        assertNull(controller.state.value.dialog)
        assertEquals("pending", fx.backend.pcCodeStatus(older.requestId))
    }

    @Test
    fun anUnlockTakesOnlyTheAdAndAnUnwatchedAdUnlocksNothing() = runBlocking {
        fx.login()
        val ask = ask(unlock = true)
        controller.pollOnce()
        // For an unlock, picking a number does not answer the request: the same request stays in
        // the dialog waiting for onUnlockAccept.
        controller.onChoice(0)
        assertEquals(ask.requestId, controller.state.value.dialog?.requestId)
        // The ad handler's outcomes come from PcScanDebugAdMode.Closed, so the ad counts as
        // unwatched and the request stays at scanned, not confirmed.
        controller.onUnlockAccept()
        assertEquals(listOf("未看完广告，电脑端未解锁"), toasts.toList())
        assertEquals("scanned", fx.backend.pcCodeStatus(ask.requestId))
    }
}
