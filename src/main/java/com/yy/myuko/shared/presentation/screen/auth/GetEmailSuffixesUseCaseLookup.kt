/*
 * Supplies GetEmailSuffixesUseCase from Koin each time it is called. It looks in the component's
 * scope if the component is a KoinScopeComponent and in the global root scope otherwise.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.GetEmailSuffixesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetEmailSuffixesUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * The result is typed Any, so the caller casts it, and a missing definition raises a Koin
     * exception.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(GetEmailSuffixesUseCase::class, qualifier,
                                parameters)
}
