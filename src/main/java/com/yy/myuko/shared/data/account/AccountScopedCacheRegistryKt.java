/*
 * Builds no-argument suppliers that report the current account's owner key and user id for
 * account-scoped caches. When no session manager is given, they fall back to fixed guest values.
 */
package com.yy.myuko.shared.data.account;

import com.yy.myuko.shared.data.auth.AuthSessionManager;
import com.yy.myuko.shared.domain.auth.model.LoginState;

import kotlin.jvm.functions.Function0;

public final class AccountScopedCacheRegistryKt {
    public static final Function0<String> accountOwnerKeyProvider(AuthSessionManager $this$accountOwnerKeyProvider) {
        if ($this$accountOwnerKeyProvider == null) {
            return AccountScopedCacheRegistryKt::accountOwnerKeyProvider$lambda$0;
        }
        // The lambda captures the manager and reads its login state on every call, so a later
        // login or logout changes what it returns.
        return () -> AccountScopedCacheRegistryKt.accountOwnerKeyProvider$lambda$1($this$accountOwnerKeyProvider);
    }

    public static final Function0<String> accountUserIdProvider(AuthSessionManager $this$accountUserIdProvider) {
        if ($this$accountUserIdProvider == null) {
            return AccountScopedCacheRegistryKt::accountUserIdProvider$lambda$0;
        }
        return () -> accountUserIdProvider$lambda$1($this$accountUserIdProvider);
    }

    // Owner key used when there is no session manager.
    private static final String accountOwnerKeyProvider$lambda$0() {
        return "guest";
    }

    private static final String accountOwnerKeyProvider$lambda$1(AuthSessionManager authSessionManager) {
        // Hands the current login state, logged in or not, to AccountOwnerKey to derive the key.
        return AccountOwnerKey.INSTANCE.of(authSessionManager.getLoginState().getValue());
    }

    private static final String accountUserIdProvider$lambda$0() {
        return null;
    }

    private static final String accountUserIdProvider$lambda$1(AuthSessionManager authSessionManager) {
        LoginState loginState = authSessionManager.getLoginState().getValue();
        // Only a LoggedIn state carries a user id; any other state yields null.
        LoginState.LoggedIn loggedIn = loginState instanceof LoginState.LoggedIn ? (LoginState.LoggedIn) loginState : null;
        if (loggedIn != null) {
            return loggedIn.getUserId();
        }
        return null;
    }
}
