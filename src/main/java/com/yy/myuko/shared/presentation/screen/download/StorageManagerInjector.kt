/*
 * Provides StorageManager through a lazily evaluated Koin lookup. The result is returned as Any?,
 * so the caller casts it.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.feature.storagemanager.StorageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- StorageManager 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取StorageManager的对象 */
class StorageManagerInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Each call re-resolves the instance. KoinScopeComponent receivers use their own scope, and
     * others use KoinScopeResolver.getRootScope2. An unregistered type makes Koin's get throw.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(StorageManager::class, qualifier, parameters)
}
