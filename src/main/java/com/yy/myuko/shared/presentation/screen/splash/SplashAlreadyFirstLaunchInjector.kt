/*
 * Fetches an AlreadyFirstLaunchUseCase from Koin whenever invoked, returned as Any through the ()
 * -> Any function type.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.splash.usecase.AlreadyFirstLaunchUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [AlreadyFirstLaunchUseCase]。
 */
class SplashAlreadyFirstLaunchInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Scope choice: the component's scope if it implements KoinScopeComponent, otherwise
        // getKoin()'s root scope; the qualifier and lazy parameters pass straight to get.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<AlreadyFirstLaunchUseCase>(qualifier, parameters)
    }
}
