/*
 * Builds two things from Koin-registered dependencies: a flow telling when phone confirmation may
 * run, and a PhoneConfirmController wired with live checks. Both read the same AuthRepository
 * login state, so active() and the controller's login check agree.
 */
package com.yy.myuko.shared.presentation.phoneconfirm

import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.phoneconfirm.PhoneConfirmSwitch
import com.yy.myuko.shared.data.phoneconfirm.api.PhoneConfirmApi
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.screen.scan.AdRewardPcAdUnlockScanHandler
import com.yy.myuko.shared.presentation.screen.scan.fakeOutcomes
import com.yy.myuko.shared.data.pcscan.api.PcScanDebugAdMode
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object PhoneConfirmControllers : KoinComponent
{
    fun active(): Flow<Boolean>
    {
        // 未注册可见性追踪器时视为应用始终可见
        val visible = getKoin().getOrNull<AppVisibilityTracker>()?.visible ?: flowOf(true)
        // combine emits only once both sources have emitted, then again on every change; the
        // result is true only when the app is visible and logged in.
        return combine(visible, get<AuthRepository>().loginState) { isVisible, loginState ->
            isVisible && loginState is LoginState.LoggedIn
        }
    }

    fun create(): PhoneConfirmController
    {
        val repository = get<AuthRepository>()
        val api = get<PhoneConfirmApi>()
        val phoneConfirmSwitch = get<PhoneConfirmSwitch>()
        val runner = get<AdTaskRewardRunner>()
        // The lambdas query the switch and the login state on each call, not once when the
        // controller is created.
        return PhoneConfirmController(
            { phoneConfirmSwitch.isEnabled() },
            { repository.loginState.value is LoginState.LoggedIn },
            api,
            AdRewardPcAdUnlockScanHandler(get(), { PcScanDebugAdMode.read()?.fakeOutcomes() ?: runner.run(AdTaskCode.PcScanAdUnlock) })::handle,
        )
    }
}
