/*
 * Acts as a function that returns a CalendarVideosUseCase from Koin, resolved on every invoke with
 * the stored qualifier and parameters; nothing is cached here, so Koin's definition decides
 * whether instances repeat.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.calendar.usecase.CalendarVideosUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CalendarVideosUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> CalendarVideosUseCase {
    override fun invoke(): CalendarVideosUseCase {
        // Scope-owning components resolve from their own scope, others from KoinScopeResolver.
        val scope = if (component is KoinScopeComponent) component.scope
        else KoinScopeResolver.scopeOf(component)
        return scope.get(CalendarVideosUseCase::class, qualifier, parameters)
    }
}
