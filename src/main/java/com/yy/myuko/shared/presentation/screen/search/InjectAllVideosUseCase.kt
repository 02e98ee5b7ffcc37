/*
 * Resolves an AllVideosUseCase from Koin on every invoke, so a caller can hold it as a plain () ->
 * AllVideosUseCase and defer the lookup until first use.
 */
package com.yy.myuko.shared.presentation.screen.search

import com.yy.myuko.shared.domain.search.usecase.AllVideosUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InjectAllVideosUseCase(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<AllVideosUseCase> {
    override fun invoke(): AllVideosUseCase {
        // A scoped component resolves from its own scope, and any other component falls back to
        // its Koin root scope.
        val s = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return s.get(
            AllVideosUseCase::class,
            qualifier,
            parameters,
        )
    }
}
