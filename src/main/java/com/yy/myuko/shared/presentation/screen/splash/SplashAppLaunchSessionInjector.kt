/*
 * Resolves the AppLaunchSession from Koin per invocation, returned as Any via the () -> Any
 * function type.
 */
package com.yy.myuko.shared.presentation.screen.splash

import com.yy.myuko.shared.presentation.app.AppLaunchSession
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 解析 [AppLaunchSession]。
 */
class SplashAppLaunchSessionInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any {
    override fun invoke(): Any {
        // Resolution happens in the component's own scope when it has one, else in the Koin root
        // scope.
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<AppLaunchSession>(qualifier, parameters)
    }
}
