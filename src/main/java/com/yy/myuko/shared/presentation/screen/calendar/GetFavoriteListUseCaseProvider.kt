/*
 * Acts as a function that returns a GetFavoriteListUseCase from Koin, resolved on every invoke
 * with the stored qualifier and parameters; nothing is cached, so Koin's definition decides if
 * instances repeat.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.favorite.usecase.GetFavoriteListUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetFavoriteListUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> GetFavoriteListUseCase {
    override fun invoke(): GetFavoriteListUseCase {
        // Components that own a scope use it directly; the rest get one from KoinScopeResolver.
        val scope = if (component is KoinScopeComponent) component.scope
        else KoinScopeResolver.scopeOf(component)
        return scope.get(GetFavoriteListUseCase::class, qualifier, parameters)
    }
}
