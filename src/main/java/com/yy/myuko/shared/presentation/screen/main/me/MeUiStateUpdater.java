/*
 * Captures one domain object and applies it to an incoming MeUiState through a MeViewModel$ helper
 * chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.main.me;

import com.yy.myuko.shared.domain.auth.model.UserStatus;
import com.yy.myuko.shared.domain.profile.model.UserProfile;

import kotlin.jvm.functions.Function1;

public final class MeUiStateUpdater implements Function1 {
    public final int kind;
    /**
     * Cast to UserStatus when kind is 0 and to UserProfile for every other kind. A wrong pairing
     * fails only when invoke runs.
     */
    public final Object captured;

    public MeUiStateUpdater(Object data, int kind) {
        this.kind = kind;
        captured = data;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MeViewModel$loadUserStatus$1.b((UserStatus) captured, (MeUiState) obj);
            default:
                return MeViewModel$observeUserProfile$1.a((UserProfile) captured, (MeUiState) obj);
        }
    }

}
