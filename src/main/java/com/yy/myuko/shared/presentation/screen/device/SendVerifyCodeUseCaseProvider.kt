/*
 * Supplies a SendVerifyCodeUseCase from Koin on every call, serving as a plain function value; the
 * component decides the scope searched, and the qualifier and parameters pass unchanged into the
 * lookup.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [SendVerifyCodeUseCase] from the component's own scope, or from the root scope otherwise. */
class SendVerifyCodeUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SendVerifyCodeUseCase {
    override fun invoke(): SendVerifyCodeUseCase {
        // A scope component is resolved in its own scope; every other component falls back to the
        // Koin root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(SendVerifyCodeUseCase::class, qualifier, parameters)
    }
}
