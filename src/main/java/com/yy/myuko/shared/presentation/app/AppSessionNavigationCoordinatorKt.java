/*
 * Turns a session invalidation into a login notice event or null: codes in ACCOUNT_NOTICE_CODES go
 * to the shared auth-code handler, while a RefreshRejected reason or a code in
 * EXPIRED_NOTICE_CODES yields TokenExpired.
 */
package com.yy.myuko.shared.presentation.app;

import com.yy.myuko.shared.domain.auth.model.SessionInvalidation;
import com.yy.myuko.shared.domain.auth.model.SessionInvalidationReason;
import com.yy.myuko.shared.domain.login.LoginEvent;
import com.yy.myuko.shared.domain.login.LoginExceptionHandlerKt;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class AppSessionNavigationCoordinatorKt {

    private static final Set<Integer> EXPIRED_NOTICE_CODES = SetsKt.setOf(new Integer[]{ 401, 4013 });

    private static final Set<Integer> ACCOUNT_NOTICE_CODES = SetsKt.setOf(new Integer[]{ 4011, 4014, 4015, 4016, 4017, 4018, 4019 });

    /**
     * The account check runs first, so code 4011 with reason RefreshRejected still goes to
     * loginEventForAuthCode rather than TokenExpired.
     */
    static final LoginEvent accountNoticeFor(SessionInvalidation invalidation) {
        Integer code = invalidation.getCode();
        if (code != null && ACCOUNT_NOTICE_CODES.contains(code)) {
            return LoginExceptionHandlerKt.loginEventForAuthCode(code, invalidation.getMessage());
        }
        // CollectionsKt.contains accepts a null code, which matches nothing, so a null code
        // reaches TokenExpired only through the RefreshRejected reason.
        if (invalidation.getReason() == SessionInvalidationReason.RefreshRejected || CollectionsKt.contains(EXPIRED_NOTICE_CODES, code)) {
            String message = invalidation.getMessage();
            // A blank or whitespace-only message falls back to the fixed expiry text.
            String notice = StringsKt.isBlank(message) ? "登录已过期，请重新登录" : message;
            return new LoginEvent.TokenExpired(notice);
        }
        return null;
    }

}
