/*
 * Supplies a PauseCachingEpisodeUseCase from Koin when invoked, so callers hold a function that
 * resolves the use case rather than the instance itself.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

class PauseCachingEpisodeUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> PauseCachingEpisodeUseCase {

    override fun invoke(): PauseCachingEpisodeUseCase {
        // A scoped component's own scope is used first; otherwise the root scope for the component
        // comes from KoinScopeResolver.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> KoinScopeResolver.rootScopeOf(component)
        }
        // The qualifier and parameters may be null and are forwarded unchanged.
        return scope.get(
            clazz = PauseCachingEpisodeUseCase::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
