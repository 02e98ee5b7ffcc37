/*
 * Function1 that stores two values and a selector, and on invoke sends both plus its argument to
 * one of two helpers. Selector 0 handles an Offset for the slider captcha dialog using a State and
 * a MutableState. Any other selector places a content Placeable and a badge Placeable within the
 * given PlacementScope.
 */
package com.yy.myuko.shared.presentation.widget;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class PairedComposeFunction implements Function1 {
    public final Object first;
    public final Object second;
    public final int selector;

    public PairedComposeFunction(Object first, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    /**
     * The stored fields must match the selector's types, first then second, or the casts fail on
     * invoke.
     */
    @Override public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return SliderCaptchaDialogKt$SliderCaptchaDialog$1$1$4$2$1.handleOffset(
                        (State) this.first,
                        (MutableState) this.second,
                        (Offset) obj
                    );
            default:
                return UnreadCountBadgeKt$ContentWithUnreadCountBadge$3$1.placeContentAndBadge(
                        (Placeable) this.first,
                        (Placeable) this.second,
                        (Placeable.PlacementScope) obj
                    );
        }
    }
}
