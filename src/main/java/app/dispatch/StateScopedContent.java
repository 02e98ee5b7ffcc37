/*
 * Composable content function that captures one Compose State and, on each invoke, passes it
 * together with the scope or value, the composer and the int Compose supplies to one of three
 * screen functions. The mode fixes both the target function and the type p1 must have: a
 * BindsValue for mode 0, a ColumnScope for mode 1 and a VideoSideSheetScope otherwise.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function3;

/** Composable content reading a captured state; {@code mode} selects the screen. */
public final class StateScopedContent implements Function3 {
    public final int mode;
    public final State state;

    /**
     * Mode is the first constructor parameter here, unlike most of the other adapters, where it
     * comes last.
     */
    public StateScopedContent(int mode, State state) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (mode) {
            case 0: {
                // In this mode p1 is a value, not a layout scope, and it is passed after the
                // state.
                BindsValue value = (BindsValue) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AuthScreenKt.bindsValueContent(state, value, composer, intValue);
            }
            case 1: {
                // A mismatched p1 type throws ClassCastException here, before the composer is
                // read.
                ColumnScope scope = (ColumnScope) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return BindingEmailKt.columnContent(state, scope, composer, intValue);
            }
            // Every mode other than 0 or 1 reaches here and requires p1 to be a
            // VideoSideSheetScope.
            default: {
                VideoSideSheetScope scope = (VideoSideSheetScope) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                // p3 is unboxed in every branch, so a null int argument throws
                // NullPointerException before any screen function runs.
                return PlayerContentKt.sideSheetContent(state, scope, composer, intValue);
            }
        }
    }
}
