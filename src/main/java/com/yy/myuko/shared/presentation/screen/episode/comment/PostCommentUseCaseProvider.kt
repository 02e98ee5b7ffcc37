/*
 * Resolves a PostCommentUseCase from Koin on every invocation. A KoinScopeComponent supplies its
 * own scope, and other components fall back to the root scope from KoinScopeResolver. The
 * qualifier and parameter factory are forwarded to the lookup.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.comment.usecase.PostCommentUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class PostCommentUseCaseProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope(thisInject)
        return scope.get<PostCommentUseCase>(PostCommentUseCase::class, qualifier, parameters)
    }
}
