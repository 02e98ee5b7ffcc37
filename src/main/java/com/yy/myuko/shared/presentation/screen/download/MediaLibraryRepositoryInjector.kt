/*
 * Resolves MediaLibraryRepository from Koin on demand, passing along the qualifier and parameters
 * captured at construction.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- MediaLibraryRepository 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取MediaLibraryRepository的对象 */
class MediaLibraryRepositoryInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * The lookup is not cached here; every call goes back to Koin. A scoped component's own scope
     * takes priority over getRootScope2. Absent definitions cause Koin to throw.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(MediaLibraryRepository::class, qualifier, parameters)
}
