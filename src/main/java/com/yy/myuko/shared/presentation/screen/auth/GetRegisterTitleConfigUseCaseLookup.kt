/*
 * Resolves GetRegisterTitleConfigUseCase lazily through Koin whenever this callable runs. A scoped
 * component resolves from its own scope, and a plain component falls back to the root scope
 * registry.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.GetRegisterTitleConfigUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetRegisterTitleConfigUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * The qualifier and parameters given to the constructor are forwarded unchanged, and the
     * lookup is repeated on every invocation.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(GetRegisterTitleConfigUseCase::class, qualifier,
                                parameters)
}
