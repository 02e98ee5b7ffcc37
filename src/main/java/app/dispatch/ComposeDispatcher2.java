/*
 * Routes one two-argument call to one of twenty-five static targets, picked by the id fixed at
 * construction, and passes along the Function2 captured then. Most branches treat the first
 * argument as a Composer and the second as a boxed Integer, and give the content call the receiver
 * as its last argument. A few branches instead read a String or SaverScope plus a payload, and
 * pass the receiver first, cast to Function2. Neither field changes after construction, so one
 * instance always takes the same branch.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.ListSaverKt;
import androidx.compose.runtime.saveable.MapSaverKt;
import androidx.compose.runtime.saveable.SaverScope;

import com.yy.myuko.core.ui.foundation.theme.AppThemeKt;
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialogKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.shared.presentation.app.MyukoAppKt;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;
import com.yy.myuko.shared.presentation.navigation.ProvideAppNavigatorKt;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeStateMachineKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.DialogWidgetsKt;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;
import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import io.ktor.client.engine.UtilsKt;
import io.ktor.util.StringValuesKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ComposeDispatcher2 implements Function2 {
    /**
     * Branch selector: 0 through 23 each name a case, and every other value, including 24 and
     * negatives, falls to the default branch.
     */
    public final int id;
    /**
     * Handed unchanged to whichever target id selects; invoke itself never calls it.
     */
    public final Function2 receiver;

    public ComposeDispatcher2(int i, Function2 function2) {
        this.id = i;
        this.receiver = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            // In the Composer branches the second argument is unboxed with intValue, so a null
            // second argument throws NullPointerException and a non-Integer throws
            // ClassCastException before the target runs. For example, id 2 invoked with (composer,
            // 7) calls appThemeContent(composer, 7, receiver).
            case 0:
                return AnimatedDialogKt.animatedDialogContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 1:
                return AppNavigationKt.appNavigationContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 2:
                return AppThemeKt.appThemeContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 3:
                return AppThemeKt.appThemeSurfaceContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 4:
                return ButtonWidgetsKt.buttonContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 5:
                return DialogWidgetsKt.dialogContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 6:
                return DialogWidgetsKt.dialogButtonsContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 7:
                // Here the arguments are a String and a DanmakuSendConfig, and the receiver comes
                // first as a Function2, unlike the Composer branches.
                return EpisodeContentKt.sendDanmaku((Function2) this.receiver, (String) obj, (DanmakuSendConfig) obj2);
            case 8:
                return FilmFlowKt.filmFlowContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 9:
                return FixedTabRowKt.fixedTabRowContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 10:
                // Cases 10 and 13 pass the receiver first, then a SaverScope and the raw second
                // argument, which is not cast.
                return ListSaverKt.a((Function2) this.receiver, (SaverScope) obj, obj2);
            case 11:
                return LoadMoreButtonKt.loadMoreButtonContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 12:
                return MainScreenKt.mainScreenContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 13:
                return MapSaverKt.b((Function2) this.receiver, (SaverScope) obj, obj2);
            case 14:
                return MyukoAppKt.myukoAppContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 15:
                return MyukoAppKt.myukoAppThemeContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 16:
                return MyukoAppKt.myukoAppNavigationContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 17:
                return ProvideAppNavigatorKt.provideAppNavigatorContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 18:
                // The second argument is unboxed as a Boolean, so a null here throws
                // NullPointerException.
                return SendCodeStateMachineKt.onSendCodeResult((Function2) this.receiver, (String) obj, ((Boolean) obj2).booleanValue());
            case 19:
                return SideSheetLayoutKt.sideSheetContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 20:
                return SideSheetLayoutKt.sideSheetOverlayContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 21:
                // Case 21 and the default branch share one shape: the receiver first, then a
                // String and a List.
                return StringValuesKt.b((Function2) this.receiver, (String) obj, (List) obj2);
            case 22:
                return TitleBarKt.titleBarContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            case 23:
                return ToastComponentsKt.toastContent((Composer) obj, ((Integer) obj2).intValue(), this.receiver);
            default:
                return UtilsKt.b((Function2) this.receiver, (String) obj, (List) obj2);
        }
    }
}
