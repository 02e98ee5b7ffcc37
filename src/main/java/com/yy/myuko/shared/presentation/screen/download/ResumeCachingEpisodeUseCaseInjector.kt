/*
 * Lazily looks up a ResumeCachingEpisodeUseCase in Koin each time it is invoked. It is typed as
 * Function0<Any?>, so callers must cast the result.
 */
package com.yy.myuko.shared.presentation.screen.download

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// ---------- ResumeCachingEpisodeUseCase 实例 ----------
/** 这里注解了一个逻辑就是：在Koin的环境对象中获取ResumeCachingEpisodeUseCase的对象 */
class ResumeCachingEpisodeUseCaseInjector(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<Any?> {
    /**
     * The lookup runs on every call, not once. A KoinScopeComponent uses its own scope; other
     * components use KoinScopeResolver.getRootScope2. Koin's get throws if no definition matches.
     */
    override operator fun invoke(): Any? = (if (thisInject is KoinScopeComponent) thisInject.scope else KoinScopeResolver.getRootScope2(thisInject)).get(ResumeCachingEpisodeUseCase::class, qualifier, parameters)
}
