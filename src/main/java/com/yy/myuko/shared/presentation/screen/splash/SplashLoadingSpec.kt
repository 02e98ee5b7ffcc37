/*
 * Chooses the first screen from Loading. A first launch goes straight to the built-in new-user
 * guide and never reads the splash cache. Otherwise, a cache lookup at the current time picks one
 * of three results: the cached content, the default config with recorded timing, or the fixed
 * default state.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.splash.usecase.ReturningSplashLookup

/**
 * [SplashState.Loading] 状态：先判定是否首次启动,再查本地开屏缓存
 * ([ReturningSplashLookup] 三态:命中/仅有记录/无记录) → 切到 [SplashState.Showing.Brand]。
 */
class SplashLoadingSpec(
    private val viewModel: SplashViewModel,
) {
    suspend fun invoke(
        state: ChangeableState<SplashState.Loading>,
    ): ChangedState<out SplashState> {
        // 首次启动:标记首启会话,直接展示内置新手引导
        if (viewModel.isFirstLaunchUseCase()) {
            // The session is marked before the state is switched, and only on this first-launch
            // branch.
            viewModel.appLaunchSession.markFirstLaunchSession()
            viewModel.logger.d { "首次启动，展示本地内置新手引导(零网络)" }
            return state.override { viewModel.defNewUserGuide }
        }
        // The cache validity window is judged against this timestamp.
        val now = currentTimeMillis()
        return when (val hit = viewModel.getCachedReturningSplashUseCase.lookup(now)) {
            is ReturningSplashLookup.Hit -> {
                // 命中缓存:用缓存内容生成开屏配置
                viewModel.logger.d { "命中已有用户开屏缓存且在应用窗口内，展示缓存图 skipEnabled=${hit.content.skipEnabled}" }
                state.override { SplashState.Showing.Brand(hit.content.toExistingUserSplashConfig()) }
            }
            // 开屏记录有效但图片不在本地 → 默认开屏配置套用记录的时长与跳过开关
            is ReturningSplashLookup.ConfigOnly -> {
                val existing = viewModel.defaultSplashConfigProvider.existingUserSplash()
                // Only the recorded duration, given in seconds, and the skip flag replace the
                // defaults. The log then prints the resulting durationMillis.
                val configOnly = existing.withRecordedTiming(hit.durationSeconds, hit.skipEnabled)
                viewModel.logger.d { "开屏记录有效但图片不在本地，展示兜底图 source=record durationMs=${configOnly.durationMillis} skipEnabled=${configOnly.skipEnabled}" }
                state.override { SplashState.Showing.Brand(configOnly) }
            }
            // 无有效缓存或已过期 → 展示内置兜底开屏
            ReturningSplashLookup.None -> {
                viewModel.logger.d { "无有效缓存/已过期，展示固定内置兜底图" }
                // Unlike the other two branches, this uses the prepared state directly rather than
                // wrapping a config in Brand.
                state.override { viewModel.defExistingUserSplash }
            }
    }
}
}
