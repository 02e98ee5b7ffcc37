/*
 * Re-invokes one of ten composables as a Function2 over a Composer and an Integer of changed bits,
 * using two captured arguments and a captured int. The kind chosen at construction selects the
 * target. Targets include the splash button, subscription screen, toast surface and toast, the
 * danmaku report sheet, the video scaffold overlay, and static helpers on TabKt, TextKt,
 * ToggleableAppBarItem and Transition. Every branch forwards first, second and flags unchanged,
 * followed by the Composer and the unboxed changed value.
 */
package app.dispatch;

import androidx.compose.animation.core.Transition;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.TabKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.core.ui.foundation.widgets.toast.Toast;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButtonKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableScreenContent implements Function2 {
    // selects which composable invoke() recomposes
    public final int kind;
    /**
     * Held as Object because its type differs by kind, for example a String for kind 0, a Toast
     * for kind 5 and a BoxScope for the default; invoke() casts it back.
     */
    public final Object first;
    /**
     * Also typed per kind: mostly a lambda (Function1 to Function4), but a ToastStyle for kind 5
     * and an AppBarMenuState for kind 6. For kind 7 it is passed on with no cast at all.
     */
    public final Object second;
    /**
     * Passed through unchanged as the int argument that comes right before the Composer in every
     * target call.
     */
    public final int flags;

    public ComposableScreenContent(Object first, Object second, int flags, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // changed is unboxed in every branch, so a null Integer throws NullPointerException before
        // any target runs. Any kind outside 0 to 8, negatives included, reaches the video scaffold
        // overlay branch.
        switch(this.kind) {
            case 0: {
                return SplashButtonKt.recomposeSplashButton(((String)this.first), ((Function1)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 1: {
                return SubscriptionScreenKt.recomposeScreen(((Function0)this.first), ((Function4)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 2: {
                return TabKt.b(((Function2)this.first), ((Function2)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 3: {
                return TextKt.d(((TextStyle)this.first), ((Function2)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 4: {
                return ToastComponentsKt.recomposeToastSurface(((ToastStyle)this.first), ((Function2)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 5: {
                return ToastComponentsKt.recomposeToast(((Toast)this.first), ((ToastStyle)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 6: {
                return ToggleableAppBarItem.a(((ToggleableAppBarItem)this.first), ((AppBarMenuState)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 7: {
                // The only branch that forwards second without a cast.
                return Transition.a(((Transition)this.first), this.second, this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            case 8: {
                return VerticalDanmakuReportSheetKt.redrawReportSheet(((DanmakuReportUiState)this.first), ((Function1)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
            default: {
                return VideoScaffoldKt.recomposeScaffoldOverlay(((BoxScope)this.first), ((Function3)this.second), this.flags, ((Composer)composer), ((int)(((Integer)changed))));
            }
        }
    }
}
