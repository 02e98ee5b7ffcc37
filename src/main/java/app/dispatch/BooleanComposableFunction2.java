/*
 * Adapts nine composable calls, each taking a captured boolean, to Kotlin's two-argument function
 * shape, so they can be invoked with a Composer and an int. The constructor fixes which call runs
 * and which flag it gets. invoke only casts its two arguments and forwards them, returning
 * whatever the chosen call returns.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import kotlin.jvm.functions.Function2;

public final class BooleanComposableFunction2 implements Function2<Object, Object, Object> {
    /**
     * Picks the call in invoke: values 0 to 7 map to their own cases, and any other value, such as
     * 8 or -1, falls to the default renderWatchButton branch.
     */
    public final int selector;
    public final boolean flag;

    public BooleanComposableFunction2(boolean flag, int selector) {
        this.selector = selector;
        this.flag = flag;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // p1 must be a Composer and p2 a non-null Integer. Otherwise the cast throws
        // ClassCastException, or unboxing throws NullPointerException, before any branch runs.
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();
        switch (selector) {
            case 0: return CastScreenKt.showDeviceCardState(flag, composer, changed);
            case 1: return CastScreenKt.showCastEntitlementBanner(flag, composer, changed);
            case 2: return CommentInputComponentKt.commentInputContent(flag, composer, changed);
            case 3: return FeedbackDetailScreenKt.feedbackDetailContent(flag, composer, changed);
            case 4: return HomePageKt.vipRedeemIconContent(flag, composer, changed);
            case 5: return PlayerBottomBarKt.danmakuSettingsIcon(flag, composer, changed);
            case 6: return PlayerControllerDefaults.defaultsContent(flag, composer, changed);
            case 7: return UpdateDialogKt.updateDialogContent(flag, composer, changed);
            default: return VipUnlockBottomSheetKt.renderWatchButton(flag, composer, changed);
        }
    }
}
