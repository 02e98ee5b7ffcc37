/*
 * Exposes the repository's login StateFlow for collection and a synchronous snapshot of its
 * current value; both read the same flow.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.flow.StateFlow

/** 登录状态：[invoke] 给出状态流，[current] 读取当前值。 */
class ObserveLoginStateUseCase(
    private val repository: AuthRepository,
) {
    operator fun invoke(): StateFlow<LoginState> = repository.loginState

    fun current(): LoginState = repository.loginState.value
}
