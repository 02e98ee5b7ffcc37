/*
 * Captures a MembershipCatalog and combines it with one argument through a MemberCenterViewModel$
 * helper chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.membercenter;

import com.yy.myuko.shared.domain.membership.model.MembershipCatalog;

import kotlin.jvm.functions.Function1;

public final class MemberCenterCatalogMapper implements Function1 {
    public final int kind;
    public final MembershipCatalog catalog;

    public MemberCenterCatalogMapper(MembershipCatalog capture, int kind) {
        this.kind = kind;
        catalog = capture;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 expects the argument to be a String. Every other kind expects a
        // MemberCenterState, and a mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return MemberCenterViewModel$loadMemberCenterData$2.b(catalog, (String) obj);
            default:
                return MemberCenterViewModel$spec$1$1$2.a(catalog, (MemberCenterState) obj);
        }
    }

}
