/*
 * Fetches ObserveLoginStateUseCase from Koin on demand when invoked. It prefers the scope owned by
 * a KoinScopeComponent and otherwise uses the root scope of the component's Koin instance.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ObserveLoginStateUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Because the return type is Any, callers must cast; leaving the qualifier null requests the
     * default definition.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(ObserveLoginStateUseCase::class, qualifier,
                                parameters)
}
