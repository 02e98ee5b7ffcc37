/*
 * Resolves a GetCommentRepliesUseCase from Koin each time it is called, as a Function0 that
 * returns the instance untyped. Scoped components use their own scope and others use
 * KoinScopeResolver's root scope, with the qualifier and parameters forwarded.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.comment.usecase.GetCommentRepliesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GetCommentRepliesUseCaseProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope(thisInject)
        return scope.get<GetCommentRepliesUseCase>(GetCommentRepliesUseCase::class, qualifier, parameters)
    }
}
