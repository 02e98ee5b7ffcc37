/*
 * Looks up a ResolveFavoriteEntryUseCase in Koin whenever invoked, forwarding the stored qualifier
 * and parameters; nothing is resolved at construction.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.usecase.ResolveFavoriteEntryUseCase

import app.dispatch.KoinScopeResolver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ResolveFavoriteEntryUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ResolveFavoriteEntryUseCase> {
    override fun invoke(): ResolveFavoriteEntryUseCase {
        // Scoped components resolve from their own scope, and other components from the scope that
        // KoinScopeResolver returns.
        val scope = if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)
        // A null qualifier selects the unqualified definition.
        return scope.get(qualifier, parameters)
    }
}
