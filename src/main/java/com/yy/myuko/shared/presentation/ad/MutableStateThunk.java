/*
 * Zero-argument callback that captures one Compose MutableState and hands it to one of four
 * AdSdkRenderHost lambda bodies chosen by kind, so one class serves call sites that differ only in
 * which body runs.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * 按 kind 分派到对应 lambda 的 Function0，捕获一个 MutableState。
 */
public final class MutableStateThunk implements Function0 {
    public final int kind;
    public final MutableState state;

    public MutableStateThunk(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return AdSdkRenderHostKt$AdSdkRenderHost$14$7$1.invokeWithState(state);
            case 1:
                return AdSdkRenderHostKt$RewardSessionLifecycle$10$1.invokeWithState(state);
            case 2:
                return AdSdkRenderHostKt$RewardSessionLifecycle$11$1.invokeWithState(state);
            // Any value other than 0, 1 or 2 lands on the RewardSessionLifecycle $9$1 body.
            default:
                return AdSdkRenderHostKt$RewardSessionLifecycle$9$1.invokeWithState(state);
        }
    }
}
