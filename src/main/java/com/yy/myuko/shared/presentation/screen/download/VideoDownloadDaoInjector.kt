/*
 * Acts as a function value that resolves a VideoDao from Koin each time it is invoked. A scoped
 * component supplies its own scope. Any other component falls back to the root scope that
 * KoinScopeResolver gives for it.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.dispatch.KoinScopeResolver

class VideoDownloadDaoInjector(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> VideoDownloadDao {

    override fun invoke(): VideoDownloadDao {
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> KoinScopeResolver.rootScopeOf(component)
        }
        // The qualifier and the parameter supplier may be null and are forwarded unchanged.
        return scope.get(
            clazz = VideoDownloadDao::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
