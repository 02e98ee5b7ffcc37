/*
 * Resolves a SplashAdExemptionUseCase from Koin on each call, returned as Any for use as a plain
 * () -> Any provider.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [SplashAdExemptionUseCase]。
 */
class SplashAdExemptionInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Prefers the component's own scope when it is a KoinScopeComponent, else the Koin root
        // scope.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<SplashAdExemptionUseCase>(qualifier, parameters)
    }
}
