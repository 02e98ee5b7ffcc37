/*
 * Lazily resolves AuthRepository from Koin each time it is invoked. A KoinScopeComponent supplies
 * its own scope; any other component uses the one from KoinScopeResolver.getRootScope. Qualifier
 * and parameters are passed through unchanged.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.auth.AuthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // The result is typed Any?, so callers must cast it to AuthRepository themselves.
        return scopedHolder.get(AuthRepository::class, qualifier, parameters)
    }
}
