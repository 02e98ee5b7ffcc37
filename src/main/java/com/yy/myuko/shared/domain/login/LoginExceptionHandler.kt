/*
 * Turns login-related API failures into a logout plus a one-time notice. handle sorts the
 * exception into an event, logging out first where needed. It then shows the event through the
 * shared OnceOverlay and returns Abort. Anything it does not recognise returns Skip with no logout
 * and no overlay.
 */
package com.yy.myuko.shared.domain.login

import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.api.interceptor.HandleResult
import com.yy.myuko.api.interceptor.SilentScope
import com.yy.myuko.api.response.ApiException
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.shared.domain.auth.usecase.LogoutUseCase

/** Login-scope 的 handler（[SilentScope.Login]）。两件事：
 *  - [ApiException.Unauthorized]：登出，并弹出通用登录事件。
 *  - [ApiException.BusinessError] + 封禁 code（[loginEventForAuthCode]）：登出，并弹出对应事件；
 *    其余 code 与其他异常跳过。 */
class LoginExceptionHandler(
    private val overlay: OnceOverlay<LoginEvent>,
    private val logout: LogoutUseCase,
) : ApiExceptionHandler {
    override val scope: SilentScope = SilentScope.Login

    /** 封禁 code 对应的事件；命中时先登出。 */
    private suspend fun mapAuthBusinessCode(e: ApiException.BusinessError): LoginEvent? =
        loginEventForAuthCode(e.code, e.message)?.also {
            logout()
        }

    override suspend fun handle(e: ApiException): HandleResult {
        // Each branch either builds an event or returns early, so reaching show means logout has
        // already run.
        val event = when (e) {
            is ApiException.BusinessError -> mapAuthBusinessCode(e) ?: return HandleResult.Skip
            is ApiException.Unauthorized -> {
                logout()
                LoginEvent.Generic(message = e.message)
            }
            else -> return HandleResult.Skip
        }
        overlay.show(event)
        // Abort is returned only after an event is shown.
        return HandleResult.Abort
    }
}

/** Auth business codes that end the session with an account notice. */
private val ACCOUNT_BLOCKED_CODES = setOf(4011, 4014, 4015, 4016, 4017, 4018, 4019)

/** 封禁类 code 对应的事件；其余 code 为 null。 */
fun loginEventForAuthCode(code: Int, message: String?): LoginEvent? {
    if (code !in ACCOUNT_BLOCKED_CODES) return null
    return if (message.isNullOrBlank()) LoginEvent.AccountBanned() else LoginEvent.AccountBanned(message)
}
