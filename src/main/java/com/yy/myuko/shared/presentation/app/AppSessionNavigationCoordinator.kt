/*
 * Collects session invalidations for as long as the caller's coroutine runs observe, shows a
 * notice and returns to login only when one is built, and acknowledges each invalidation
 * afterwards.
 */
package com.yy.myuko.shared.presentation.app

import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.auth.usecase.AcknowledgeSessionInvalidationUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveSessionInvalidationsUseCase
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.navigation.navigateToLoginAfterLogout

/**
 * 会话失效（令牌过期、账号被封等）→ 弹出账号通知并回到登录页；每条失效处理后确认一次。
 */
class AppSessionNavigationCoordinator(
    private val observeSessionInvalidationsUseCase: ObserveSessionInvalidationsUseCase,
    private val acknowledgeSessionInvalidationUseCase: AcknowledgeSessionInvalidationUseCase,
    private val navigator: MyukoNavigator,
    private val accountNoticeOverlay: AccountNoticeOverlay,
) {
    private val logger = logger("AppSessionNavigation")

    suspend fun observe() {
        // collect suspends until the flow ends or the coroutine is cancelled, and handles
        // invalidations one at a time, in order.
        observeSessionInvalidationsUseCase().collect { invalidation ->
            val notice = AppSessionNavigationCoordinatorKt.accountNoticeFor(invalidation)
            logger.i { "session invalidated reason=${invalidation.reason} code=${invalidation.code} notice=${notice != null}" }
            if (notice != null) {
                accountNoticeOverlay.show(notice)
                navigator.navigateToLoginAfterLogout()
            }
            // This also runs when no notice was built; if show or navigation throws, it is not
            // reached.
            acknowledgeSessionInvalidationUseCase(invalidation)
        }
    }
}
