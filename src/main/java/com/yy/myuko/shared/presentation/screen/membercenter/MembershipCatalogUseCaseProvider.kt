/*
 * Function0 that looks up GetMembershipCatalogUseCase in Koin when it is called, not when it is
 * constructed. The lookup uses the scope of a KoinScopeComponent, or else the scope returned by
 * KoinScopeResolver.getRootScope.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MembershipCatalogUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // Koin's get fails when no definition matches the class and qualifier. The result is
        // returned as Any?, so the caller must cast it.
        return scopedHolder.get(GetMembershipCatalogUseCase::class, qualifier, parameters)
    }
}
