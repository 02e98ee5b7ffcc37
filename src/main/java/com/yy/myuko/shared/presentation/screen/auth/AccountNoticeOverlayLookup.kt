/*
 * Wraps a Koin lookup of AccountNoticeOverlay in a callable object. It resolves from the
 * component's own scope when the component is scoped, and from the root scope otherwise, so
 * callers must cast the Any result.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AccountNoticeOverlayLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Nothing is cached, so every call repeats the lookup, and Koin throws when no definition
     * matches.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(AccountNoticeOverlay::class, qualifier,
                                parameters)
}
