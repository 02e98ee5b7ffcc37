/*
 * Holds four untyped argument slots and two int flags and, when invoked with a Composer and its
 * changed flags, calls one of eight composables chosen by kind. Each kind reads the slots with its
 * own casts and passes them in its own order, so the meaning of primary through quaternary depends
 * entirely on kind. Typed constructors fill the slots for kinds 1, 2 and 5, while the generic ones
 * take any kind and defer every type check to invoke.
 */
package app.dispatch;

import androidx.compose.ui.Modifier;

/**
 * Function2 (Composer, changed flags) that calls the composable selected by {@code kind} with
 * four captured arguments and two captured int flags.
 */
public final class ComposableParamsLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;

    /**
     * Primary is cast to String for kinds 0, 1, 2, 5 and 6, to ToastPosition for 3, to List for 4,
     * and to VideoSideSheetsController for 7.
     */
    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    public final Object quaternary;

    /**
     * flagsA and flagsB are forwarded unchanged to every target as the last two captured
     * arguments, ahead of the Composer.
     */
    public final int flagsA;

    public final int flagsB;

    /**
     * Takes all slots untyped together with any kind. A value that does not match that kind's
     * casts is only caught as ClassCastException when invoke runs.
     */
    public ComposableParamsLambda(
            Object primary,
            Object secondary,
            Object tertiary,
            Object quaternary,
            int flagsA,
            int flagsB,
            int kind) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.kind = kind;
    }

    /**
     * Types quaternary as Modifier and tertiary as a Kotlin function, which matches the kinds that
     * cast quaternary to Modifier (0, 1, 4, 5, 6 and 7). The parameter order puts quaternary
     * before tertiary.
     */
    public ComposableParamsLambda(Object primary,
            Object secondary,
            Modifier quaternary,
            kotlin.Function tertiary,
            int flagsA,
            int flagsB,
            int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object v0, Object v1) {
        // Argument order differs from slot order in several kinds. Kind 1 passes primary,
        // tertiary, quaternary and then secondary, and kind 2 starts with secondary, so a slot's
        // name says nothing about where it lands.
        switch (this.kind) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.welfare.component
                        .SignInVideoPromptKt.signInVideoPromptContent((String) primary, (com.yy.myuko.shared.presentation.screen.welfare.component.SignInVideoButtonState) secondary, (kotlin.jvm.functions.Function0) tertiary, (androidx.compose.ui.Modifier) quaternary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 1:
                return com.yy.myuko.shared.presentation.widget.TitleBarKt.titleBarContent((String) primary, (kotlin.jvm.functions.Function0) tertiary, (androidx.compose.ui.Modifier) quaternary, (kotlin.jvm.functions.Function2) secondary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 2:
                return com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt.toastLayoutContent((com.yy.myuko.core.ui.foundation.widgets.toast.ToastLayout) secondary, (kotlin.jvm.functions.Function2) tertiary, (java.lang.String) primary, (com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle) quaternary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 3:
                // Kind 3 casts quaternary to Function2 rather than Modifier, so of the
                // constructors shown only the first generic one can supply it without a cast
                // failure.
                return com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt.toastPositionContent((com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition) primary, (androidx.compose.animation.core.MutableTransitionState) secondary, (com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle) tertiary, (kotlin.jvm.functions.Function2) quaternary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 4:
                return com.yy.myuko.shared.presentation.screen.feedback.commit.component
                        .TypeWidgetKt.typeWidgetContent((java.util.List) primary, (com.yy.myuko.shared.domain.feedback.model.FeedbackType) secondary, (androidx.compose.ui.Modifier) quaternary, (kotlin.jvm.functions.Function1) tertiary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 5:
                return com.yy.myuko.shared.presentation.screen.episode.widget
                        .VerticalEpisodeTagRowKt.episodeTagContent((String) primary, (kotlin.jvm.functions.Function0) tertiary, (androidx.compose.ui.graphics.vector.ImageVector) secondary, (androidx.compose.ui.Modifier) quaternary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            case 6:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel
                        .VerticalReportPanelKt.reportPanelContent((String) primary, (androidx.compose.ui.focus.FocusRequester) secondary, (kotlin.jvm.functions.Function1) tertiary, (androidx.compose.ui.Modifier) quaternary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
            // Reached for kind 7 and any other unlisted value. Tertiary must then be a Function4.
            default:
                return com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsKt.videoSideSheetsContent((com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsController) primary, (java.util.List) secondary, (androidx.compose.ui.Modifier) quaternary, (kotlin.jvm.functions.Function4) tertiary, (int) flagsA, (int) flagsB, (androidx.compose.runtime.Composer) v0, (int) v1);
        }
    }

    /**
     * Fixes kind 2 and stores each parameter in its same-named slot, matching the casts in case 2.
     */
    public ComposableParamsLambda(com.yy.myuko.core.ui.foundation.widgets.toast.ToastLayout secondary,
            kotlin.jvm.functions.Function2 tertiary,
            java.lang.String primary,
            com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle quaternary,
            int flagsA,
            int flagsB) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.quaternary = quaternary;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    /**
     * Fixes kind 1. The String named tertiary is stored in primary and the Function0 named primary
     * is stored in tertiary, because case 1 casts primary to String and tertiary to Function0.
     */
    public ComposableParamsLambda(String tertiary,
            kotlin.jvm.functions.Function0 primary,
            androidx.compose.ui.Modifier quaternary,
            kotlin.jvm.functions.Function2 secondary,
            int flagsA,
            int flagsB) {
        this.primary = tertiary;
        this.tertiary = primary;
        this.quaternary = quaternary;
        this.secondary = secondary;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.kind = 1;
    }

    /**
     * Fixes kind 5, with the ImageVector in secondary and the Function0 in tertiary, as case 5
     * expects.
     */
    public ComposableParamsLambda(String primary,
            kotlin.jvm.functions.Function0 tertiary,
            androidx.compose.ui.graphics.vector.ImageVector secondary,
            androidx.compose.ui.Modifier quaternary,
            int flagsA,
            int flagsB) {
        this.kind = 5;
        this.primary = primary;
        this.secondary = secondary;
        this.quaternary = quaternary;
        this.tertiary = tertiary;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }
}
