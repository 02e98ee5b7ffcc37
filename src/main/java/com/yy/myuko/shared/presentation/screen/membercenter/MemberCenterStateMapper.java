/*
 * Holds only a kind code and maps its single argument through one of three MemberCenterViewModel$
 * helpers.
 */
package com.yy.myuko.shared.presentation.screen.membercenter;

import com.yy.myuko.shared.domain.membership.model.MembershipTierFallback;

import kotlin.jvm.functions.Function1;

public final class MemberCenterStateMapper implements Function1 {
    public final int kind;

    public MemberCenterStateMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects a MembershipTierFallback. Kind 1 and all other values expect a
        // MemberCenterState.
        switch (kind) {
            case 0:
                return MemberCenterViewModel$loadMemberCenterData$2.a((MembershipTierFallback) obj);
            case 1:
                return MemberCenterViewModel$spec$1$1$4.a((MemberCenterState) obj);
            default:
                return MemberCenterViewModel$spec$1$1$6.a((MemberCenterState) obj);
        }
    }

}
