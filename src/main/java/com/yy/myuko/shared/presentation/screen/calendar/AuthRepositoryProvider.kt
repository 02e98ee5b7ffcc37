/*
 * Acts as a function that returns an AuthRepository from Koin, resolved again on every call with
 * the stored qualifier and parameters, so nothing is looked up until invoked.
 */
package com.yy.myuko.shared.presentation.screen.calendar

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
) : () -> AuthRepository {
    override fun invoke(): AuthRepository {
        // A component with its own scope uses that scope; any other component gets one from
        // KoinScopeResolver.
        val scope = if (component is KoinScopeComponent) component.scope
        else KoinScopeResolver.scopeOf(component)
        return scope.get(AuthRepository::class, qualifier, parameters)
    }
}
