/*
 * Returns a GetFavoriteListUseCase fetched from Koin on every invoke, using the qualifier and
 * parameters given when the provider was built.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase

import app.dispatch.KoinScopeResolver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GetFavoriteListUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<GetFavoriteListUseCase> {
    override fun invoke(): GetFavoriteListUseCase {
        // The scope is the component's own if it is a KoinScopeComponent, and otherwise whatever
        // KoinScopeResolver returns for it.
        val scope = if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)
        return scope.get(qualifier, parameters)
    }
}
