/*
 * Runs one of three no-argument helpers, chosen by kind, on the captured target cast to the type
 * that helper needs: a text field state, a Compose State, or a player.
 */
package com.yy.myuko.shared.presentation.screen.episode.component;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;

/** 按 kind 分派的无参回调。 */
public final class SwitchingThunk implements Function0 {
    public final int kind;
    public final Object target;

    public SwitchingThunk(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DanmakuInputBarKt$DanmakuInputBar$8$1.extractText((TextFieldState) target);
            case 1:
                return LoadingVisibilityKt$rememberDebouncedLoadingVisibility$1$1.readState((State) target);
            // Every kind other than 0 or 1, such as 5, lands here. A target that is not a player
            // then throws ClassCastException.
            default:
                return MoreSettingsPanelHostKt$MoreSettingsPanelHost$2$1.readPlaybackState((MediampPlayer) target);
        }
    }
}
