/*
 * Decides what Skip does in the Brand state. It uses the config's skipEnabled and the adFreeSplash
 * flag that SplashBrandSkipSpec sets on entry.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [SplashState.Showing.Brand] 状态收到 [SplashAction.Skip]：
 *  - 可跳且免广告 → 直接结束;
 *  - 仅可跳 → 转 [SplashState.Showing.Ad];
 *  - 其余 → [ChangeableState.noChange] 忽略。
 */
class SplashSkipSpec(
    private val viewModel: SplashViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<SplashState.Showing.Brand>,
        skip: SplashAction.Skip,
    ): ChangedState<out SplashState> {
        val config = state.snapshot.config
        // The ad-free check must come before the plain skip check, or exempt users would be sent
        // to Ad.
        if (config is SplashConfig.ExistingUserSplash && config.skipEnabled && viewModel.adFreeSplash) {
            viewModel.settleAdBoot("member_brand_only")
            return state.override { SplashState.Finished }
        }
        if (config is SplashConfig.ExistingUserSplash && config.skipEnabled) {
            return state.override { SplashState.Showing.Ad(config) }
        }
        // Any other config type, or skipEnabled false, keeps the current state.
        return state.noChange() // 不可跳时忽略
    }
}
