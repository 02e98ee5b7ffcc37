package com.yy.myuko.shared.presentation.screen.film

import com.yy.myuko.shared.domain.category.usecase.GetFilmFilterUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves from the component's own scope when it has one, otherwise from the root scope.
internal fun KoinComponent.resolveFilmFilterUseCase(
  qualifier: Qualifier?,
  parameters: ParametersDefinition?,
): () -> GetFilmFilterUseCase = {
  val koinScope = if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope
  koinScope.get(GetFilmFilterUseCase::class, qualifier, parameters)
}
