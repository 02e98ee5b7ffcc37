/*
 * Produces a RememberedCredentialStore from Koin each time the object is called. The lookup goes
 * to the component's scope for scoped components and to the root scope for all others.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RememberedCredentialStoreLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * No instance is kept between calls, and any parameters factory is handed to Koin untouched.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(RememberedCredentialStore::class, qualifier,
                                parameters)
}
