package com.yy.myuko.shared.presentation.screen.main.home

import app.dispatch.KoinScopeResolver
import com.yy.myuko.shared.domain.notice.usecase.GetPopupNoticesUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Lazily resolves [GetPopupNoticesUseCase] from the component's own scope,
 * falling back to the resolver's scope for components without one.
 */
@Suppress("FunctionNaming")
fun PopupNoticesUseCaseProvider(
  component: KoinComponent,
  qualifier: Qualifier?,
  parameters: (() -> ParametersHolder)?,
): () -> GetPopupNoticesUseCase = {
  (if (component is KoinScopeComponent) component.scope else KoinScopeResolver.rootScope(component))
    .get(qualifier, parameters)
}
