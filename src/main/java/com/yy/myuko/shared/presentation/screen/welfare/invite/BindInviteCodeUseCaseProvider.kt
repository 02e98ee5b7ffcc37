/*
 * Resolves BindInviteCodeUseCase from Koin on every invocation, acting as a zero-argument factory
 * over the stored component, qualifier and optional parameter supplier.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import com.yy.myuko.shared.domain.welfare.usecase.BindInviteCodeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class BindInviteCodeUseCaseProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?,
) : () -> BindInviteCodeUseCase? {
    override fun invoke(): BindInviteCodeUseCase? {
        // Components without their own scope resolve from the root scope
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Lookup is by class; a null qualifier picks the default definition, and the supplier goes
        // to Koin without being called here.
        return scope.get(BindInviteCodeUseCase::class, qualifier, parameters)
    }
}
