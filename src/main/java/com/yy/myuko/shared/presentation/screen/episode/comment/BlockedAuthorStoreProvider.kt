/*
 * Wraps a Koin lookup of BlockedAuthorStore in a no-argument function, so the store is only
 * resolved when the function is called.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

internal class BlockedAuthorStoreProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : Function0<BlockedAuthorStore> {
    /**
     * Prefers the scope the component already carries and falls back to KoinScopeResolver for
     * plain components. The qualifier and parameters given at construction are passed on unchanged
     * on every call.
     */
    override fun invoke(): BlockedAuthorStore = (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.resolveScope(component)).get(
        BlockedAuthorStore::class,
        qualifier,
        parameters,
    )
}
