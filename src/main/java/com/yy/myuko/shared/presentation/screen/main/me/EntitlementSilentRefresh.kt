/*
 * Runs the user profile use case inside a coroutine context that carries a SilentApi for
 * SilentScope.Login, and drops whatever it returns.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.api.interceptor.SilentApi
import com.yy.myuko.api.interceptor.SilentScope
import kotlinx.coroutines.withContext

/**
 * 在 SilentApi(SilentScope.Login) 上下文中拉取用户资料，结果不在此处使用。
 */
internal suspend fun MeViewModel.refreshEntitlementsInSilentScope() {
    val api = SilentApi(setOf(SilentScope.Login))
    withContext(api) { getUserProfileUseCase() }
}
