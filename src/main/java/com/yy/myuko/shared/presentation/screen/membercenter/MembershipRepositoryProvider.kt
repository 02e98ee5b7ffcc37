/*
 * Resolves MembershipRepository from Koin on every invocation. It prefers the component's own
 * scope when the component is a KoinScopeComponent and otherwise falls back to
 * KoinScopeResolver.getRootScope.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.membership.MembershipRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MembershipRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // The qualifier and the parameter factory may be null, and they are forwarded as they
        // stand. The instance comes back typed as Any?.
        return scopedHolder.get(MembershipRepository::class, qualifier, parameters)
    }
}
