/*
 * Captures one object and applies it to a MemberCenterState through a MemberCenterViewModel$
 * helper chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.membercenter;

import kotlin.jvm.functions.Function1;

public final class MemberCenterSheetMapper implements Function1 {
    public final int kind;
    /**
     * Must be a String for kind 0 and a MemberCenterAction$ShowExchangeSheet for any other kind.
     */
    public final Object captured;

    public MemberCenterSheetMapper(Object capture, int kind) {
        this.kind = kind;
        captured = capture;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return MemberCenterViewModel$spec$1$1$3.a((String) captured, (MemberCenterState) obj);
            default:
                return MemberCenterViewModel$spec$1$1$5.a((MemberCenterAction$ShowExchangeSheet) captured, (MemberCenterState) obj);
        }
    }

}
