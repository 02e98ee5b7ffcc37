/*
 * Zero-argument callback capturing two values. Kind 0 passes a Function2 and a Function1 to the
 * $11$1 body. Kind 1 passes an action and a MutableState to the $9$1 body. Any other kind passes
 * the bridge and request to SdkRenderBridge.invokeForRequest.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 按 kind 分派到对应 lambda 的 Function0，捕获两个值。
 */
public final class PairThunk implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairThunk(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // The casts happen only on invoke, so a mismatched pair surfaces here as
        // ClassCastException.
        switch (kind) {
            case 0:
                return AdSdkRenderHostKt$RewardSessionLifecycle$11$1.invokeWithCallbacks((Function2) first, (Function1) second);
            case 1:
                return AdSdkRenderHostKt$RewardSessionLifecycle$9$1.invokeWithActionAndState((Function0) first, (MutableState) second);
            default:
                return SdkRenderBridge.invokeForRequest((SdkRenderBridge) first, (PendingRenderRequest) second);
        }
    }
}
