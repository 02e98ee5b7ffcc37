/*
 * Acts as a function value that resolves a DeleteDownloadedEpisodesUseCase from Koin on every
 * call. The optional qualifier and parameter supplier are forwarded as given.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

class DeleteDownloadedEpisodesUseCaseInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DeleteDownloadedEpisodesUseCase {

    override fun invoke(): DeleteDownloadedEpisodesUseCase {
        // A KoinScopeComponent resolves from its own scope; any other component uses the root
        // scope that KoinScopeResolver returns for it.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> KoinScopeResolver.rootScopeOf(component)
        }
        return scope.get(
            clazz = DeleteDownloadedEpisodesUseCase::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
