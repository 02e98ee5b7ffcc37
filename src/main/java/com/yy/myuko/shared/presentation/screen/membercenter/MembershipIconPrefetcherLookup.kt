/*
 * Wraps resolution of MembershipIconPrefetcher in a zero-argument function object. Each invocation
 * picks a scope and resolves again with the same qualifier and parameter factory it was built
 * with, keeping no result.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.data.membership.MembershipIconPrefetcher
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/** 从组件自身作用域（无则由 KoinScopeResolver 给出）解析 MembershipIconPrefetcher。 */
class MembershipIconPrefetcherLookup(
  private val thisInject: KoinComponent,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
  override operator fun invoke(): Any? {
    // The scope decision is repeated on every invocation rather than fixed at construction.
    var scope: Scope = when (thisInject) {
        is KoinScopeComponent -> thisInject.scope
        else -> KoinScopeResolver.scopeOf(thisInject)
    }
    // A missing definition makes Koin's get throw, so callers never receive null from a normal
    // return.
    return scope.get<MembershipIconPrefetcher>(qualifier,
        parameters)
  }
}
