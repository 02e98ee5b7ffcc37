/*
 * Resolves a ProfileRepository from Koin each time it is invoked. The lookup uses the component's
 * own scope when it is a KoinScopeComponent and otherwise the root scope from KoinScopeResolver,
 * with the qualifier and parameters passed through.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.profile.ProfileRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProfileRepositoryProvider(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val scope = if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope(thisInject)
        return scope.get<ProfileRepository>(ProfileRepository::class, qualifier, parameters)
    }
}
