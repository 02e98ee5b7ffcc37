/*
 * Supplies a DeleteDeviceUseCase from Koin each time it is invoked, so it can serve as a plain
 * function value; the component picks the scope, and the qualifier and parameters go straight to
 * the lookup.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.yy.myuko.shared.domain.device.usecase.DeleteDeviceUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/** Resolves [DeleteDeviceUseCase] from the component's own scope, or from the root scope otherwise. */
class DeleteDeviceUseCaseProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> DeleteDeviceUseCase {
    override fun invoke(): DeleteDeviceUseCase {
        // A component that owns a scope resolves there; any other component falls back to the Koin
        // root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(DeleteDeviceUseCase::class, qualifier, parameters)
    }
}
