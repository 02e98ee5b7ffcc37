/*
 * Captures a load result or error and applies it to a MsgCenterUiState through one of three
 * helpers on MsgCenterViewModel$loadInternal$2 chosen by kind.
 */
package com.yy.myuko.shared.presentation.screen.msg;

import com.yy.myuko.shared.domain.notification.error.NotificationError;
import com.yy.myuko.shared.domain.notification.model.MsgCenterData;

import kotlin.jvm.functions.Function1;

public final class MsgCenterResultMapper implements Function1 {
    public final int kind;
    /**
     * A MsgCenterData for kinds 0 and 1, and a NotificationError for any other kind.
     */
    public final Object captured;

    public MsgCenterResultMapper(Object data, int kind) {
        this.kind = kind;
        captured = data;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 and 1 take the same captured type but call different helpers, d and c, so the
        // code alone decides which one runs.
        switch (kind) {
            case 0:
                return MsgCenterViewModel$loadInternal$2.d((MsgCenterData) captured, (MsgCenterUiState) obj);
            case 1:
                return MsgCenterViewModel$loadInternal$2.c((MsgCenterData) captured, (MsgCenterUiState) obj);
            default:
                return MsgCenterViewModel$loadInternal$2.a((NotificationError) captured, (MsgCenterUiState) obj);
        }
    }

}
