/*
 * Acts as a function that returns a ToggleSubscriptionUseCase from Koin, resolved on every invoke
 * with the stored qualifier and optional parameter factory, so the lookup is deferred until the
 * first call.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.subscription.usecase.ToggleSubscriptionUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ToggleSubscriptionUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ToggleSubscriptionUseCase {
    override fun invoke(): ToggleSubscriptionUseCase {
        // A KoinScopeComponent supplies its own scope; any other component is handed to
        // KoinScopeResolver.
        val scope = if (component is KoinScopeComponent) component.scope
        else KoinScopeResolver.scopeOf(component)
        return scope.get(ToggleSubscriptionUseCase::class, qualifier, parameters)
    }
}
