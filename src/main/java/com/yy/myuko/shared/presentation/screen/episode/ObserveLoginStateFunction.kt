/*
 * Adapts the login-state use case to a zero-argument function type. Callers that expect () ->
 * Flow<LoginState> get whatever flow the use case returns on each call.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import kotlinx.coroutines.flow.Flow

internal class ObserveLoginStateFunction(private val receiver: ObserveLoginStateUseCase) : Function0<Flow<LoginState>> {
  override operator fun invoke(): Flow<LoginState> = receiver.invoke()
}
