/*
 * Resolves GetDownloadEpisodesUseCase from Koin, passing the optional qualifier and lazily built
 * parameters through to the lookup.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.usecase.GetDownloadEpisodesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal fun KoinComponent.GetDownloadEpisodesUseCase(
  qualifier: Qualifier? = null,
  parameters: (() -> ParametersHolder)? = null
): GetDownloadEpisodesUseCase {
  // Scope components resolve from their own scope, others from the root scope
  val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
  // If no matching definition is registered in that scope, Koin's get throws instead of returning
  // null.
  return scope.get<GetDownloadEpisodesUseCase>(qualifier = qualifier, parameters = parameters)
}
