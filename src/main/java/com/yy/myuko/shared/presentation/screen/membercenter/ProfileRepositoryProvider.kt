/*
 * Resolves ProfileRepository from Koin each time it is invoked. A KoinScopeComponent contributes
 * its own scope; any other KoinComponent falls back to KoinScopeResolver.getRootScope.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.profile.ProfileRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProfileRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scopedHolder = (component as? KoinScopeComponent)?.scope ?: KoinScopeResolver.getRootScope(component)
        // Nothing is cached, so every call performs a fresh lookup. The result is typed Any?, so
        // callers cast it to ProfileRepository.
        return scopedHolder.get(ProfileRepository::class, qualifier, parameters)
    }
}
