/*
 * Resolves a FavoriteSyncCoordinator from Koin each time it is invoked, passing along the
 * qualifier and parameters captured at construction.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator

import app.dispatch.KoinScopeResolver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FavoriteSyncCoordinatorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<FavoriteSyncCoordinator> {
    override fun invoke(): FavoriteSyncCoordinator {
        // A KoinScopeComponent supplies its own scope; for a plain component, KoinScopeResolver
        // picks the scope.
        val scope = if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)
        return scope.get(qualifier, parameters)
    }
}
