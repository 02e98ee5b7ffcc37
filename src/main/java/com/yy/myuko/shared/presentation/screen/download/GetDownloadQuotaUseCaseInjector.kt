/*
 * Wraps a Koin lookup of GetDownloadQuotaUseCase as a no-argument function. The untyped Any?
 * result means the caller owns the cast.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.download.usecase.GetDownloadQuotaUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- GetDownloadQuotaUseCase 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取GetDownloadQuotaUseCase的对象 */
class GetDownloadQuotaUseCaseInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * Scope choice happens at call time: a KoinScopeComponent supplies its own scope, and others
     * fall back to KoinScopeResolver.getRootScope2. Koin's get fails loudly when nothing is
     * registered.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(GetDownloadQuotaUseCase::class, qualifier, parameters)
}
