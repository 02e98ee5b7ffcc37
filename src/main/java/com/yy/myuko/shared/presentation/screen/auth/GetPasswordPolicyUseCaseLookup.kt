/*
 * Turns a Koin lookup of GetPasswordPolicyUseCase into a function value. On each call it picks the
 * component's scope if it is scoped, or the Koin root scope otherwise, and returns the instance as
 * Any.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetPasswordPolicyUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * If no definition matches the class and qualifier, Koin throws instead of returning null.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(GetPasswordPolicyUseCase::class, qualifier,
                                parameters)
}
