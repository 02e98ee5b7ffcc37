/*
 * Resolves an EnrichPostedCommentMembershipUseCase from Koin on every invocation and returns it
 * untyped through Function0. A KoinScopeComponent resolves from its own scope, and any other
 * component from KoinScopeResolver's root scope. The qualifier and optional parameter factory go
 * straight to the lookup.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.comment.usecase.EnrichPostedCommentMembershipUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EnrichPostedCommentMembershipUseCaseProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope(thisInject)
        return scope.get<EnrichPostedCommentMembershipUseCase>(
            EnrichPostedCommentMembershipUseCase::class,
            qualifier,
            parameters,
        )
    }
}
