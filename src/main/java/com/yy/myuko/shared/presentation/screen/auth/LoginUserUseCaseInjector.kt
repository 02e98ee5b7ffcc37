/*
 * Fetches LoginUserUseCase from Koin on each call instead of caching it. It uses the component's
 * own scope when the component is a KoinScopeComponent, and otherwise the root scope from
 * KoinScopeResolver.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.LoginUserUseCase
import app.dispatch.KoinScopeResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@PublishedApi
internal class LoginUserUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> Any? {
    /**
     * The return type narrows the declared Any? to LoginUserUseCase. The qualifier and the
     * possibly null parameters factory are forwarded to get unchanged.
     */
    override fun invoke(): LoginUserUseCase = ((component as? KoinScopeComponent)?.scope
        ?: KoinScopeResolver.getRootScope(component))
        .get(LoginUserUseCase::class, qualifier, parameters)
}
