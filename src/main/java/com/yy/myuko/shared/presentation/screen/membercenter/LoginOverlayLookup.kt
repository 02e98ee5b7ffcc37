/*
 * Resolves a LoginOverlay on demand as a zero-argument function, so it can be passed wherever a
 * provider lambda is expected. Every invocation looks the instance up again and caches nothing.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.login.LoginOverlay
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** 从组件自身作用域（无则由 KoinScopeResolver 给出）解析 LoginOverlay。 */
class LoginOverlayLookup(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
  override operator fun invoke(): Any? {
    // The scope is chosen on each call, so a scope component that swaps scopes between calls gets
    // resolved against its current one.
    var scope: Scope = when (thisInject) {
        is KoinScopeComponent -> thisInject.scope
        else -> KoinScopeResolver.scopeOf(thisInject)
    }
    // Koin's get throws when no matching definition exists, so a successful call never returns
    // null despite the Any? type.
    return scope.get<LoginOverlay>(qualifier,
        parameters)
  }
}
