/*
 * Resolves a BindEmailOverlay through Koin when invoked. A KoinScopeComponent resolves from its
 * own scope, while any other component falls back to the root scope, and the value is returned as
 * Any.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class BindEmailOverlayLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * Each invocation does a fresh lookup, and unmatched definitions make Koin throw.
     */
    override fun invoke(): Any = 
    (if (component is KoinScopeComponent) 
                component.scope 
            else 
                component.getKoin().scopeRegistry.rootScope).get<Any>(BindEmailOverlay::class, qualifier,
                                parameters)
}
