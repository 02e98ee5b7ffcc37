/*
 * A zero-argument function that resolves GetInviteInfoUseCase from Koin each time it is invoked,
 * using the stored component's scope, optional qualifier and optional parameter supplier.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import com.yy.myuko.shared.domain.welfare.usecase.GetInviteInfoUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class GetInviteInfoUseCaseProvider(
    val component: KoinComponent,
    val qualifier: Qualifier?,
    val parameters: (() -> ParametersHolder)?,
) : () -> GetInviteInfoUseCase? {
    override fun invoke(): GetInviteInfoUseCase? {
        // Components without their own scope resolve from the root scope
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // A null qualifier selects the unqualified definition; the parameters supplier is passed
        // on to Koin and not called here.
        return scope.get(GetInviteInfoUseCase::class, qualifier, parameters)
    }
}
