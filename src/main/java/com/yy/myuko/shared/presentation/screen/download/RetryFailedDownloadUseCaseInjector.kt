/*
 * Gives a deferred Koin lookup of RetryFailedDownloadUseCase. The qualifier and parameters factory
 * stored at construction are forwarded on each invocation.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.download.usecase.RetryFailedDownloadUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- RetryFailedDownloadUseCase 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取RetryFailedDownloadUseCase的对象 */
class RetryFailedDownloadUseCaseInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * The component's own scope wins when it has one. Each call asks Koin again, so scoping rules
     * decide whether instances repeat. A missing definition throws rather than returning null.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(RetryFailedDownloadUseCase::class, qualifier, parameters)
}
