/*
 * Builds the scan-page and scan-login-confirmation view models by resolving dependencies from Koin
 * and handing them over as function references and lambdas. loginConfirm passes the scanned code
 * with the login use case's confirm and reject methods. scan wires together login state, code
 * query, ad unlock and camera-permission tracking. The ad-watching lambda is chosen once, when
 * scan() runs.
 */
package com.yy.myuko.shared.presentation.screen.scan

import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.pcscan.api.PcScanDebugAdMode
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.pcscan.usecase.PcAdUnlockUseCase
import com.yy.myuko.shared.domain.pcscan.usecase.PcScanLoginUseCase
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * [ScanViewModel] / [ScanLoginConfirmViewModel] 的构造助手，依赖从 Koin 解析。
 *
 * ## 广告 runner
 * [PcScanDebugAdMode.read] 非空 → 使用 [fakeOutcomes] 的假 outcome；
 * 否则 → 通过 [AdTaskRewardRunner] 运行真实广告任务。
 */
object ScanViewModels : KoinComponent {

    /**
     * 扫码登录确认页 VM。
     *
     * @param scanCode 扫到的码
     */
    fun loginConfirm(scanCode: String): ScanLoginConfirmViewModel {
        // A single use case instance backs both the confirm and reject references.
        val useCase = get<PcScanLoginUseCase>()
        return ScanLoginConfirmViewModel(
            scanCode = scanCode,
            confirmLogin = useCase::confirm,
            rejectLogin = useCase::reject,
        )
    }

    /**
     * 扫码页 VM。
     *
     * 登录态、扫码查询、广告解锁与相机权限记录所需依赖均从 Koin 解析。
     */
    fun scan(): ScanViewModel {
        val auth = get<AuthRepository>()
        val loginUseCase = get<PcScanLoginUseCase>()
        val settings = get<AppSettings>()
        // Read once per scan() call, so a later change to the debug ad mode affects only view
        // models built afterwards.
        val debugMode = PcScanDebugAdMode.read()
        // Resolved even in debug mode, where the chosen watchAd lambda never calls it.
        val runner = get<AdTaskRewardRunner>()
        // isLoggedIn reads loginState.value on each call, so it reflects the current state rather
        // than a value captured here.
        return ScanViewModel(
            isLoggedIn = { auth.loginState.value is LoginState.LoggedIn },
            queryLoginCode = loginUseCase::query,
            adUnlockHandler = AdRewardPcAdUnlockScanHandler(
                useCase = get<PcAdUnlockUseCase>(),
                watchAd = if (debugMode != null) {
                    // 调试广告模式：使用假 outcome 序列
                    { debugMode.fakeOutcomes() }
                } else {
                    { runner.run(AdTaskCode.PcScanAdUnlock) }
                },
            ),
            cameraAskedBefore = settings::isScanCameraPermissionAsked,
            markCameraAsked = { settings.markScanCameraPermissionAsked() },
        )
    }
}
