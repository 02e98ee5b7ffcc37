/*
 * Holds a single composable lambda for the device management screen. It draws a fixed label in
 * medium weight, coloured with the theme colour from getTextAndIconColorAnti_0d7_KjU and set in
 * bodyMedium typography. The lambda is created once, kept in a static field and exposed through a
 * getter, so every composition reuses the same instance instead of allocating a new one.
 */
package com.yy.myuko.shared.presentation.screen.device;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import app.dispatch.ComposableFunction2Impl;

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme;
import com.yy.myuko.shared.presentation.widget.TextWidgetsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$DeviceManageScreenKt {
    public static final ComposableSingletons$DeviceManageScreenKt INSTANCE = new ComposableSingletons$DeviceManageScreenKt();
    /**
     * Key 1880389572 identifies this lambda's composition group; the same number appears again in
     * the trace call and in FunctionKeyMeta below.
     */
    private static Function2<Composer, Integer, Unit> lambda$1880389572 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1880389572, false, new ComposableFunction2Impl(13));

    /**
     * Public bridge to the private body below; it passes the composer and flags through unchanged
     * and returns Unit.
     */
    public static Unit lambda$1880389572$lambda$0(Composer composer, int i) {
        return lambda_1880389572$lambda$0(composer, i);
    }

    public final Function2<Composer, Integer, Unit> getLambda$1880389572$shared_release() {
        return lambda$1880389572;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @FunctionKeyMeta(endOffset = 10119, key = 1880389572, startOffset = 9860)
    private static final Unit lambda_1880389572$lambda$0(Composer composer, int i) {
        // When the low two bits of i equal 2, the first argument is false, which lets the composer
        // skip the body and jump to the end of the group.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // Trace start and end calls are made only while a composition trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1880389572, i, -1, "com.yy.myuko.shared.presentation.screen.device.ComposableSingletons$DeviceManageScreenKt.lambda$1880389572.<anonymous> (DeviceManageScreen.kt:252)");
            }
            TextWidgetsKt.SingleText__4IGK_g("将本机设为主设备", null, MyukoTheme.INSTANCE.getColorScheme(composer, MyukoTheme.$stable).getTextAndIconColorAnti_0d7_KjU(), 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MyukoTheme.INSTANCE.getTypography(composer, MyukoTheme.$stable).getBodyMedium(), composer, 196614, 0, 65498);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
