package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.comment.usecase.ReportCommentUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

internal class ReportCommentUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<ReportCommentUseCase> {
    /**
     * Looks up ReportCommentUseCase on every invoke: from the component's own scope if it is a
     * KoinScopeComponent, otherwise through KoinScopeResolver. Nothing is cached.
     */
    override fun invoke(): ReportCommentUseCase = (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)).get(
        ReportCommentUseCase::class,
        qualifier,
        parameters,
    )
}
