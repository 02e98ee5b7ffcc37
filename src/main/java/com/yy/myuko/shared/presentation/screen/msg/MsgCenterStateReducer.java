/*
 * Maps a MsgCenterUiState through MsgCenterViewModel$loadInternal$2.b with no captured data.
 */
package com.yy.myuko.shared.presentation.screen.msg;

import kotlin.jvm.functions.Function1;

public final class MsgCenterStateReducer implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MsgCenterViewModel$loadInternal$2.b((MsgCenterUiState) obj);
    }

}
