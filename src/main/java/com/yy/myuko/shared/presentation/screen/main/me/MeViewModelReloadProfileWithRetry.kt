/*
 * Retries the profile load through retryUntilSuccess with a logged-in check, and clears the
 * pending flag only on success.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.common.retryUntilSuccess

/**
 * 按 [PROFILE_LOAD_BACKOFF_MS] 重试拉取 Profile（附带是否已登录的判断）；成功后清除 [profileLoadPending]。
 */
internal suspend fun MeViewModel.reloadProfileWithRetry() {
    // Attempt 0 passes requestStoreRefresh false; attempt 1 onward passes true.
    var attempt = 0
    val succeeded = retryUntilSuccess(
        PROFILE_LOAD_BACKOFF_MS,
        { authRepository.loginState.value is LoginState.LoggedIn },
    ) { runProfileLoad(requestStoreRefresh = attempt++ > 0) }
    if (succeeded) {
        profileLoadPending = false
    }
}
