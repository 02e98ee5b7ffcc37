/*
 * Function0 that reads a value from its stored target on each invoke, so the read happens at call
 * time rather than at construction. Selector 0 reads a TextFieldState's text, 1 reads a State, 2
 * reads a MutableState's value, and any other value computes the centered item of a LazyListState.
 */
package com.yy.myuko.shared.presentation.widget;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class StateReadSupplier implements Function0 {
    public final int selector;
    public final Object target;

    public StateReadSupplier(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return InputTextFieldKt$InputTextField$10$1.readText((TextFieldState) this.target);
            case 1:
                return LoadingIndicatorRowKt$rememberPageLoadingPhase$2$1$2.readState((State) this.target);
            case 2:
                return SliderCaptchaDialogKt$SliderCaptchaDialog$1$1$4$2$1.readValue((MutableState) this.target);
            default:
                return WheelPickerKt$WheelPickerColumn$1$1.computeCentered((LazyListState) this.target);
        }
    }
}
