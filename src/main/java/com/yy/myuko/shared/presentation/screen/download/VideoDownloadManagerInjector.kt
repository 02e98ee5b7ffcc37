/*
 * Defers resolving VideoDownloadManager from Koin until invoked. It reuses the stored qualifier
 * and optional parameters factory every time.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.business.videodownload.VideoDownloadManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- VideoDownloadManager 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取VideoDownloadManager的对象 */
class VideoDownloadManagerInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Resolution repeats per invocation. The receiver's own scope is preferred when it is a
     * KoinScopeComponent; otherwise getRootScope2 provides one. Missing definitions make Koin
     * throw.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(VideoDownloadManager::class, qualifier, parameters)
}
