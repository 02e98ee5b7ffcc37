/*
 * Resolves GetVipCenterInfoUseCase from Koin when invoked. A component that is a
 * KoinScopeComponent supplies its own scope; otherwise KoinScopeResolver.getRootScope provides it.
 * Qualifier and parameters are forwarded unchanged.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VipCenterInfoUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // The scope decides which instance comes back. The value is typed Any?, so callers cast it
        // to the use case.
        return scopedHolder.get(GetVipCenterInfoUseCase::class, qualifier, parameters)
    }
}
