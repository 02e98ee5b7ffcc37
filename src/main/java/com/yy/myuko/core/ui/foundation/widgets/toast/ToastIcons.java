/*
 * Supplies white success, error and warning toast icons as Compose ImageVectors. The getters read
 * Kotlin Lazy delegates, so each icon is built on first access and the same instance is returned
 * afterwards. The static create methods call the same builders directly, so they bypass that
 * cache. ToastIconsKt does the drawing and receives the tint color.
 */
package com.yy.myuko.core.ui.foundation.widgets.toast;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.dispatch.ZeroArgDispatcher2;

@StabilityInferred(parameters = 0)
public final class ToastIcons {
    public static final ToastIcons INSTANCE = new ToastIcons();
    public static final int $stable = 8;
    /**
     * LazyKt.lazy without a mode is synchronized, so each initializer runs at most once even when
     * several threads ask at the same time; each delegate wraps its own ZeroArgDispatcher2
     * argument.
     */
    private static final Lazy Success$delegate = LazyKt.lazy(new ZeroArgDispatcher2(3));
    private static final Lazy Error$delegate = LazyKt.lazy(new ZeroArgDispatcher2(4));
    private static final Lazy Warning$delegate = LazyKt.lazy(new ZeroArgDispatcher2(5));

    private ToastIcons() {
    }

    public final ImageVector getError() {
        // The first getValue call triggers construction. The cast relies on the initializer
        // producing an ImageVector.
        return (ImageVector) Error$delegate.getValue();
    }

    public final ImageVector getSuccess() {
        return (ImageVector) Success$delegate.getValue();
    }

    public final ImageVector getWarning() {
        return (ImageVector) Warning$delegate.getValue();
    }

    private static final ImageVector Success_delegate$lambda$0() {
        // Passes Compose white as the icon color.
        return ToastIconsKt._access$createSuccessIcon_8_81llA(Color.Companion.getWhite_0d7_KjU());
    }

    private static final ImageVector Error_delegate$lambda$0() {
        return ToastIconsKt._access$createErrorIcon_8_81llA(Color.Companion.getWhite_0d7_KjU());
    }

    private static final ImageVector Warning_delegate$lambda$0() {
        return ToastIconsKt._access$createWarningIcon_8_81llA(Color.Companion.getWhite_0d7_KjU());
    }

    /**
     * Each call builds the icon again instead of returning the value cached by getSuccess.
     */
    public static ImageVector createSuccessIcon() {
        return Success_delegate$lambda$0();
    }

    public static ImageVector createErrorIcon() {
        return Error_delegate$lambda$0();
    }

    public static ImageVector createWarningIcon() {
        return Warning_delegate$lambda$0();
    }
}
