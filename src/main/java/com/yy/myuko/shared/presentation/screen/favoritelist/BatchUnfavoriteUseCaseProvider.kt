/*
 * Supplies a BatchUnfavoriteUseCase lazily: each invoke looks it up in a Koin scope using the
 * stored qualifier and parameters, so building the provider resolves nothing.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.usecase.BatchUnfavoriteUseCase

import app.dispatch.KoinScopeResolver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class BatchUnfavoriteUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<BatchUnfavoriteUseCase> {
    override fun invoke(): BatchUnfavoriteUseCase {
        // Components that carry their own scope use it directly; any other component gets the
        // scope that KoinScopeResolver returns for it.
        val scope = if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)
        return scope.get(qualifier, parameters)
    }
}
