/*
 * Drives a PC login code from issue to outcome: the test backend issues a code, a ScanViewModel
 * built by hand reads it from a QR link, and view models from ScanViewModels.loginConfirm confirm
 * or refuse it. The scan helper returns the navigation effect, and its scanCode opens the confirm
 * page. Each test checks both the effects the view models emit and the code status the backend
 * reports. Each test calls fx.login() before a code is issued, and fx is stopped after every test.
 */
package com.yy.myuko.shared.presentation.screen.scan

import com.yy.myuko.shared.data.pcscan.di.PcScanDataModule
import com.yy.myuko.shared.domain.pcscan.usecase.PcAdUnlockUseCase
import com.yy.myuko.shared.domain.pcscan.usecase.PcScanLoginUseCase
import com.yy.myuko.shared.domain.pcscan.di.PcScanDomainModule
import com.yy.myuko.shared.presentation.screen.ScreenBackendFixture
import com.yy.myuko.shared.presentation.phoneconfirm.awaitValue
import com.yy.myuko.shared.presentation.phoneconfirm.recordEffects
import kotlinx.coroutines.flow.emptyFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import standin.backend.pcCodeStatus
import standin.backend.pcLoginCode

/** A PC login code scanned on the scan page, then confirmed or refused on the confirm page, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScanLoginConfirmStandInTest {
    /**
     * fx is a ScreenBackendFixture given the PC scan data and domain modules; the use cases below
     * are resolved through the global Koin context.
     */
    private val fx = ScreenBackendFixture(PcScanDataModule, PcScanDomainModule)

    @After
    fun tearDown() = fx.stop()

    /** Scans [code] as the scan page does and gives the confirm page's effect. */
    private fun scan(code: String): ScanEffect.NavigateToLoginConfirm {
        val koin = GlobalContext.get()
        // isLoggedIn is fixed to true, and the ad-unlock handler gets a lambda that returns an
        // empty flow. The login query is the PcScanLoginUseCase taken from Koin.
        val scan = ScanViewModel(
            isLoggedIn = { true },
            queryLoginCode = koin.get<PcScanLoginUseCase>()::query,
            adUnlockHandler = AdRewardPcAdUnlockScanHandler(koin.get<PcAdUnlockUseCase>()) { emptyFlow() },
        )
        val effects = scan.recordEffects()
        // Permission is granted before the scan result is fed in. The link carries scene=login and
        // the code as scanCode.
        scan.onPermissionResult(true)
        scan.onScanResult("myuko://qr?scene=login&scanCode=$code")
        // The lambda stays null until a NavigateToLoginConfirm effect has been recorded, and then
        // it yields the first such effect.
        return awaitValue { effects.filterIsInstance<ScanEffect.NavigateToLoginConfirm>().firstOrNull() }
    }

    @Test
    fun confirmingAScannedCodeLogsThePcIn() {
        fx.login()
        val code = fx.backend.pcLoginCode("Office PC", "Windows", "Shanghai")
        val target = scan(code)
        assertEquals("Office PC", target.info.pcDeviceName)
        // Scanning alone already moves the backend status to scanned, before any confirm click.
        assertEquals("scanned", fx.backend.pcCodeStatus(code))

        val confirm = ScanViewModels.loginConfirm(target.scanCode)
        val effects = confirm.recordEffects()
        confirm.onConfirmClick()
        // Two effects are expected, the success toast and then ExitToMe, so the lambda stays null
        // until the list holds at least two.
        awaitValue { effects.takeIf { it.size >= 2 } }
        assertEquals(listOf(ScanLoginConfirmEffect.ShowToast("登录成功", true), ScanLoginConfirmEffect.ExitToMe), effects.toList())
        assertEquals("confirmed", fx.backend.pcCodeStatus(code))

        // The code is used up: confirming it again shows the expired dialog.
        val again = ScanViewModels.loginConfirm(target.scanCode)
        // This is a second view model on the same scanCode. It records no effects, so its outcome
        // is read only from state.dialog.
        again.onConfirmClick()
        awaitValue { again.state.value.dialog }
        assertEquals(ScanLoginConfirmDialog.Expired, again.state.value.dialog)
    }

    @Test
    fun cancellingRefusesThePcLogin() {
        fx.login()
        val code = fx.backend.pcLoginCode("Laptop", "macOS", "Beijing")
        val confirm = ScanViewModels.loginConfirm(scan(code).scanCode)
        val effects = confirm.recordEffects()
        // Cancel must yield exactly one effect, ExitToMe, and leave the backend status at
        // rejected.
        confirm.onCancelClick()
        awaitValue { effects.firstOrNull() }
        assertEquals(ScanLoginConfirmEffect.ExitToMe, effects.single())
        assertEquals("rejected", fx.backend.pcCodeStatus(code))
    }
}
