/*
 * Resolves the RewardedAdOverlay from Koin per call, returned as Any through the implemented () ->
 * Any type.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [RewardedAdOverlay]。
 */
class SplashRewardedAdOverlayInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Scope lookup favours a KoinScopeComponent's own scope and otherwise uses the root scope;
        // qualifier and parameters are forwarded unchanged.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<RewardedAdOverlay>(qualifier, parameters)
    }
}
