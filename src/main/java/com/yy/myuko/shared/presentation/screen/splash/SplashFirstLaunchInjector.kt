/*
 * Resolves a FirstLaunchUseCase from Koin on each call and returns it as Any, matching the () ->
 * Any function type it implements.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.splash.usecase.FirstLaunchUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [FirstLaunchUseCase]。
 */
class SplashFirstLaunchInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Scoped components resolve from their own scope; others use the Koin root scope.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<FirstLaunchUseCase>(qualifier, parameters)
    }
}
