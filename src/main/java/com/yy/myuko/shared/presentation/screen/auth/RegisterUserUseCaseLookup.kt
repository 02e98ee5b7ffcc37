/*
 * Calling this object fetches a RegisterUserUseCase from Koin. It uses the component's scope for a
 * KoinScopeComponent and the root scope of its Koin instance for any other component.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.RegisterUserUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RegisterUserUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Qualifier and parameter factory pass through unchanged; a null qualifier selects the
     * unqualified definition.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(RegisterUserUseCase::class, qualifier,
                                parameters)
}
