/*
 * Provides a function object that resolves an AuthRepository through Koin each time it is invoked,
 * so the lookup happens at call time rather than when the object is built.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.auth.AuthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 延迟解析 [AuthRepository]：组件自带作用域时从该作用域取，否则从根作用域取。
 */
class AuthRepositoryLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AuthRepository {
    override fun invoke(): AuthRepository {
        val scope = (component as? KoinScopeComponent)?.scope
            ?: KoinScopeResolver.getRootScope(component)
        // Every call runs scope.get again with the same qualifier and parameters, and nothing is
        // cached here.
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
