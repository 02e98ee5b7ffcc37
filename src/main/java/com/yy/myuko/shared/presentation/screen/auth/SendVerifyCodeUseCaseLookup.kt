/*
 * Defers resolving SendVerifyCodeUseCase until the object is invoked. The lookup goes to the
 * caller's own Koin scope when one exists, otherwise to the root scope, and the instance is
 * returned untyped as Any.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SendVerifyCodeUseCaseLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Koin evaluates the optional parameters factory during resolution, and only if one was
     * supplied.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(SendVerifyCodeUseCase::class, qualifier,
                                parameters)
}
