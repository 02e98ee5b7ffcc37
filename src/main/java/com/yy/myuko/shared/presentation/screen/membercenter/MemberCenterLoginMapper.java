/*
 * Captures two untyped objects and combines them with a MemberCenterState through a
 * MemberCenterViewModel$ helper chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.membercenter;

import com.yy.myuko.shared.domain.auth.model.LoginState;

import kotlin.jvm.functions.Function1;

public final class MemberCenterLoginMapper implements Function1 {
    public final int kind;
    /**
     * For kind 0, first is a LoginState and second is a String. For any other kind, first is a
     * MemberCenterLoadPatch and second is a MemberCenterViewModel.
     */
    public final Object first;
    public final Object second;

    public MemberCenterLoginMapper(Object field1, Object field2, int kind) {
        this.kind = kind;
        first = field1;
        second = field2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MemberCenterViewModel$spec$1$1$1.a((LoginState) first, (String) second, (MemberCenterState) obj);
            default:
                return MemberCenterViewModel$spec$1$1$8$2$1.a((MemberCenterLoadPatch) first, (MemberCenterViewModel) second, (MemberCenterState) obj);
        }
    }

}
