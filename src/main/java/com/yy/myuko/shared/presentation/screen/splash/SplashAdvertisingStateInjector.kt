/*
 * Looks up the AdvertisingState from Koin on every invocation, typed as Any so it fits a () -> Any
 * provider.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.ad.AdvertisingState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [AdvertisingState]。
 */
class SplashAdvertisingStateInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // A KoinScopeComponent resolves from its own scope; any other component falls back to the
        // root scope.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<AdvertisingState>(qualifier, parameters)
    }
}
