/*
 * Gives KoinScopeResolver-backed lookup of GetUserProfileUseCase as a plain () -> Any? callable.
 * The stored qualifier and parameter factory are forwarded unchanged on each call, and no instance
 * is kept between calls.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** 从组件自身作用域（无则由 KoinScopeResolver 给出）解析 GetUserProfileUseCase。 */
class MemberCenterViewModelUserProfileUseCaseLookup(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
  override operator fun invoke(): Any? {
    // The scope is picked fresh each time, following the component's current scope when it owns
    // one.
    var scope: Scope = when (thisInject) {
        is KoinScopeComponent -> thisInject.scope
        else -> KoinScopeResolver.scopeOf(thisInject)
    }
    // Koin's get throws instead of returning null when nothing matches, so a normal return always
    // carries an instance.
    return scope.get<GetUserProfileUseCase>(qualifier,
        parameters)
  }
}
