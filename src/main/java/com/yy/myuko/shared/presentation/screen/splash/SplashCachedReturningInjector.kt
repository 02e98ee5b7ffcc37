/*
 * Obtains a GetCachedReturningSplashUseCase from Koin each time it is called, exposed as Any
 * through () -> Any.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.domain.splash.usecase.GetCachedReturningSplashUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [GetCachedReturningSplashUseCase]。
 */
class SplashCachedReturningInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Falls back to the root scope of the component's Koin instance when the component is not
        // a KoinScopeComponent.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<GetCachedReturningSplashUseCase>(qualifier, parameters)
    }
}
