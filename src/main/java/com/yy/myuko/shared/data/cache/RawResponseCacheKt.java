/*
 * Builds a lazy supplier of the current user's cache owner key from an AuthSessionManager. Each
 * call reads the login state at that moment and maps it through
 * RawResponseCache.Companion.ownerKeyOf, so a supplier created once still follows later logins and
 * logouts.
 */
package com.yy.myuko.shared.data.cache;

import com.yy.myuko.shared.data.auth.AuthSessionManager;
import com.yy.myuko.shared.domain.auth.model.LoginState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlow;

public final class RawResponseCacheKt {

    /**
     * 包级解析函数：把“从 AuthSessionManager 拿当前用户 ownerKey”的取法集中一处。
     *
     * 任一环节为 null → 返回 null。
     */
    public static final Function0<String> rawCacheOwnerKeyProvider(AuthSessionManager manager) {
        return () -> currentOwnerKeyOf(manager);
    }

    private static final String currentOwnerKeyOf(AuthSessionManager manager) {
        if (manager != null) {
            StateFlow<LoginState> loginState = manager.getLoginState();
            if (loginState != null) {
                // getValue reads the StateFlow's current snapshot without suspending, so the
                // supplier can be called from non-coroutine code.
                LoginState value = loginState.getValue();
                if (value != null) {
                    return RawResponseCache.Companion.ownerKeyOf(value);
                }
            }
        }
        return null;
    }
}
