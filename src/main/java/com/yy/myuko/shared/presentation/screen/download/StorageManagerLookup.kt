/*
 * Resolves StorageManager from Koin, forwarding the optional qualifier and parameter factory
 * unchanged to the scope lookup.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.feature.storagemanager.StorageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal fun KoinComponent.StorageManager(
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null
): StorageManager {
  // Scope components resolve from their own scope, others from the root scope
  val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
  // The registered definition decides whether one shared instance or a fresh one comes back on
  // each call.
  return scope.get<StorageManager>(qualifier = qualifier, parameters = parameters)
}
