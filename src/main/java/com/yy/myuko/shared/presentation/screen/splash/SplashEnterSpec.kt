/*
 * On Enter in the Brand state, this marks the app as past its first launch, settles the ad boot as
 * new_user_guide and finishes the splash without an Ad state.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * [SplashState.Showing.Brand] 状态收到 [SplashAction.Enter] → 标记已非首次启动后结束开屏。
 */
class SplashEnterSpec(
    private val viewModel: SplashViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<SplashState.Showing.Brand>,
        enter: SplashAction.Enter,
    ): ChangedState<out SplashState> {
        viewModel.alreadyFirstLaunchUseCase()
        viewModel.settleAdBoot("new_user_guide")
        return state.override { SplashState.Finished }
    }
}
