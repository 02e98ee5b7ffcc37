/*
 * Looks up an AuthRepository in Koin each time it is invoked, so callers can hold it as a lazy
 * factory rather than a resolved instance.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.auth.AuthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

internal class AuthRepositoryProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<AuthRepository> {
    /**
     * The scope is the component's own when it is a KoinScopeComponent, otherwise whatever
     * KoinScopeResolver.resolveScope returns. Nothing is cached, so each call does a fresh lookup
     * with the stored qualifier and parameters.
     */
    override fun invoke(): AuthRepository = (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)).get(
        AuthRepository::class,
        qualifier,
        parameters,
    )
}
