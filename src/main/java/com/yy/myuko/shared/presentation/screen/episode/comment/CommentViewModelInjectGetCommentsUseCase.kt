/*
 * Resolves a GetCommentsUseCase from Koin on every invocation. A KoinScopeComponent resolves from
 * its own scope, while any other component uses the root scope from KoinScopeResolver. The
 * qualifier and parameters are passed through unchanged.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.comment.usecase.GetCommentsUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetCommentsUseCaseProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope(thisInject)
        return scope.get<GetCommentsUseCase>(GetCommentsUseCase::class, qualifier, parameters)
    }
}
