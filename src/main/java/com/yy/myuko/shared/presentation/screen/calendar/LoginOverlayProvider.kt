/*
 * Acts as a function that returns a LoginOverlay from Koin, resolved on every invoke with the
 * stored qualifier and parameters, so the lookup waits until the overlay is needed.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.login.LoginOverlay
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LoginOverlayProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> LoginOverlay {
    override fun invoke(): LoginOverlay {
        // A component owning a scope uses it; others get one from KoinScopeResolver.
        val scope = if (component is KoinScopeComponent) component.scope
        else KoinScopeResolver.scopeOf(component)
        return scope.get(LoginOverlay::class, qualifier, parameters)
    }
}
