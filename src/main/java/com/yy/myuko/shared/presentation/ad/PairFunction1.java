/*
 * One-argument callback whose two captured values change meaning with kind. Kind 0 uses two
 * strings and a Long argument. Kind 1 uses a pending entry and its overlay, with an Either result.
 * Any other kind uses a bridge and render request, with an AdEvent.
 */
package com.yy.myuko.shared.presentation.ad;

import arrow.core.Either;

import com.yy.myuko.feature.ad.facade.AdEvent;

import kotlin.jvm.functions.Function1;

/**
 * 按 kind 分派到对应 lambda 的 Function1，捕获两个值。
 */
public final class PairFunction1 implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;

    public PairFunction1(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object arg) {
        // Captured values and the argument are cast only at invoke time. A constructor given the
        // wrong types for its kind fails here with ClassCastException, not when the object is
        // built.
        switch (kind) {
            case 0:
                {
                    String firstText = (String) this.first;
                    String secondText = (String) this.second;
                    return AdSdkRenderHostKt$RewardSessionLifecycle$9$1.invokeWithValue((Long) arg, firstText, secondText);
                }
            case 1:
                return PreparedRewardAdOverlay.onPendingResult((PreparedRewardAdOverlay.Pending) this.first,
                        (PreparedRewardAdOverlay) this.second, (Either) arg);
            default:
                return SdkRenderBridge.onRenderEvent((SdkRenderBridge) this.first, (PendingRenderRequest) this.second, (AdEvent) arg);
        }
    }
}
