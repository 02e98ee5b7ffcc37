/*
 * Lazily fetches GetVipPlansUseCase from Koin on each call. It uses the component's own scope when
 * one exists and otherwise the scope given by KoinScopeResolver.getRootScope.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VipPlansUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // A null qualifier or null parameters are passed to get unchanged. The result is typed
        // Any? and needs a cast.
        return scopedHolder.get(GetVipPlansUseCase::class, qualifier, parameters)
    }
}
