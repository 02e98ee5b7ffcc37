/*
 * Wraps one no-argument composable from a ComposableSingletons holder in a two-argument Kotlin
 * function, chosen by a kind code fixed at construction. The function is invoked with a Composer
 * and an Integer flags value, which are unpacked once before dispatch. Both are forwarded
 * unchanged to the selected static method, whose result is returned. Several kinds share one
 * holder class and differ only in the method they call, so kind alone identifies the target.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ComposableSingletons$ThreePaneScaffoldKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ComposableSingletons$VideoPlayerPreviewKt;
import com.yy.myuko.feature.videoplayer.ui.ComposableSingletons$VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.ComposableSingletons$VerticalTopBarKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.ComposableSingletons$VerticalVideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.ComposableSingletons$VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.ComposableSingletons$VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.skinstore.ComposableSingletons$SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$SliderCaptchaDialogKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$StatusPlaceholderKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$TitleBarKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$UpdateDialogKt;

import kotlin.jvm.functions.Function2;

public final class ComposeSingletonInvoker implements Function2 {
    /**
     * Numbers 0 to 28 each name one target, and any other value, including 29 or a negative
     * number, reaches the VideoScaffoldKt default. Inserting or renumbering a case therefore
     * changes what existing instances render.
     */
    public final int kind;

    public ComposeSingletonInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // A first argument that is not a Composer throws ClassCastException here, before any
        // branch is chosen.
        Composer composer = (Composer) p1;
        // The Integer is unboxed into an int, so a null flags argument throws NullPointerException
        // for every kind, not only for some targets.
        int flags = (Integer) p2;
        switch (kind) {
            case 0: {
                return ComposableSingletons$SkinStoreScreenKt.a(composer, flags);
            }
            case 1: {
                return ComposableSingletons$SliderCaptchaDialogKt.a(composer, flags);
            }
            case 2: {
                return ComposableSingletons$StatusPlaceholderKt.a(composer, flags);
            }
            case 3: {
                return ComposableSingletons$ThreePaneScaffoldKt.a(composer, flags);
            }
            case 4: {
                // Kinds 4, 5 and 6 all call the TitleBarKt holder, through methods c, e and d in
                // that order, not alphabetically.
                return ComposableSingletons$TitleBarKt.c(composer, flags);
            }
            case 5: {
                return ComposableSingletons$TitleBarKt.e(composer, flags);
            }
            case 6: {
                return ComposableSingletons$TitleBarKt.d(composer, flags);
            }
            case 7: {
                return ComposableSingletons$UpdateDialogKt.b(composer, flags);
            }
            case 8: {
                return ComposableSingletons$VerticalCommentPanelKt.e(composer, flags);
            }
            case 9: {
                return ComposableSingletons$VerticalDanmakuReportSheetKt.a(composer, flags);
            }
            case 10: {
                return ComposableSingletons$VerticalDanmakuSettingsPanelKt.a(composer, flags);
            }
            case 11: {
                return ComposableSingletons$VerticalEpisodeTagRowKt.a(composer, flags);
            }
            case 12: {
                return ComposableSingletons$VerticalPanelComponentsKt.b(composer, flags);
            }
            case 13: {
                return ComposableSingletons$VerticalPlayerContentKt.b(composer, flags);
            }
            case 14: {
                // Kinds 14 and 15 share the VerticalTopBarKt holder, calling b and then c.
                return ComposableSingletons$VerticalTopBarKt.b(composer, flags);
            }
            case 15: {
                return ComposableSingletons$VerticalTopBarKt.c(composer, flags);
            }
            case 16: {
                return ComposableSingletons$VerticalVideoScaffoldKt.e(composer, flags);
            }
            case 17: {
                // Kinds 17 to 28, twelve in all, reach the VideoPlayerPreviewKt holder. The method
                // letters follow no order: kind 17 calls u and kind 27 calls c, for example. Look
                // each kind up here rather than derive it.
                return ComposableSingletons$VideoPlayerPreviewKt.u(composer, flags);
            }
            case 18: {
                return ComposableSingletons$VideoPlayerPreviewKt.o(composer, flags);
            }
            case 19: {
                return ComposableSingletons$VideoPlayerPreviewKt.g(composer, flags);
            }
            case 20: {
                return ComposableSingletons$VideoPlayerPreviewKt.j(composer, flags);
            }
            case 21: {
                return ComposableSingletons$VideoPlayerPreviewKt.t(composer, flags);
            }
            case 22: {
                return ComposableSingletons$VideoPlayerPreviewKt.z(composer, flags);
            }
            case 23: {
                return ComposableSingletons$VideoPlayerPreviewKt.k(composer, flags);
            }
            case 24: {
                return ComposableSingletons$VideoPlayerPreviewKt.q(composer, flags);
            }
            case 25: {
                return ComposableSingletons$VideoPlayerPreviewKt.y(composer, flags);
            }
            case 26: {
                return ComposableSingletons$VideoPlayerPreviewKt.m(composer, flags);
            }
            case 27: {
                return ComposableSingletons$VideoPlayerPreviewKt.c(composer, flags);
            }
            case 28: {
                return ComposableSingletons$VideoPlayerPreviewKt.i(composer, flags);
            }
            default: {
                // Reached by every kind outside 0 to 28, so a mistyped kind still renders this
                // VideoScaffoldKt content instead of failing.
                return ComposableSingletons$VideoScaffoldKt.n(composer, flags);
            }
        }
    }
}
