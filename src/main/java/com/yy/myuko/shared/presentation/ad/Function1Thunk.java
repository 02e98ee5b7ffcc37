/*
 * Zero-argument callback that holds one Function1 and passes it to one of two
 * RewardSessionLifecycle lambda bodies.
 */
package com.yy.myuko.shared.presentation.ad;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 按 kind 分派到对应 lambda 的 Function0，捕获一个 Function1。
 */
public final class Function1Thunk implements Function0 {
    public final int kind;
    public final Function1 function;

    public Function1Thunk(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AdSdkRenderHostKt$RewardSessionLifecycle$10$1.invokeWithCallback(function);
            // Any kind other than 0, including negative values, takes this branch.
            default:
                return AdSdkRenderHostKt$RewardSessionLifecycle$9$1.invokeWithCallback(function);
        }
    }
}
