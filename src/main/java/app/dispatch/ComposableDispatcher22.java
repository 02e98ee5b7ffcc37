/*
 * Adapts many two-argument callbacks to Kotlin's Function2. Each instance keeps one Function1 and
 * a selector fixed for its lifetime, so a given object always calls the same target. invoke casts
 * its two untyped arguments to the types that target expects and forwards them with the stored
 * function. Callers must pass runtime types that match the selector, or a cast throws
 * ClassCastException before the target runs.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Updater;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cast.CastNetworkPlatform_androidKt$requestCastNotificationPermission$1;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DanmakuReportPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachineKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ComposableDispatcher22 implements Function2 {
    /**
     * Values 0 to 26 pick the named cases; every other value, including negatives, reaches the
     * default branch and WideNormalLayoutKt.sendDanmaku.
     */
    public final int selector;
    /**
     * Forwarded to every target unchanged; this class never calls it.
     */
    public final Function1 function;

    public ComposableDispatcher22(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Where a Boolean or Integer argument is assigned to a primitive local, it is unboxed, so
        // a null there throws NullPointerException before the target is called. Cases 16 and 17
        // keep their Long boxed, so a null passes through to the target.
        switch (selector) {
            // Cases 0 and 1 take the same model and flag and differ only in which CalendarScreenKt
            // method receives them.
            case 0: {
                FilmUiModel model = (FilmUiModel) first;
                boolean booleanValue = (Boolean) second;
                return CalendarScreenKt.notifyFilmToggled(function, model, booleanValue);
            }
            case 1: {
                FilmUiModel model = (FilmUiModel) first;
                boolean booleanValue = (Boolean) second;
                return CalendarScreenKt.notifyFilmChanged(function, model, booleanValue);
            }
            case 2: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return CardRedeemKt.onTextChanged(function, scope, text);
            }
            // Cases 3, 5, 6 and 7 take the Composer and int pair that Compose passes to composable
            // lambdas, and forward both after the stored function.
            case 3: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                return CardRedeemKt.renderContent(function, composer, intValue);
            }
            // Both lists are cast only to the raw List type, so element types are not checked
            // here; a wrong element type shows up only inside the target.
            case 4: {
                List list = (List) first;
                List list1 = (List) second;
                return CastNetworkPlatform_androidKt$requestCastNotificationPermission$1.dispatchPermissionResults(function, list, list1);
            }
            case 5: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                return CastScreenKt.renderCastContentScaffoldItem(function, composer, intValue);
            }
            case 6: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                return CommentItemCardKt.commentReplyMenuItem(function, composer, intValue);
            }
            case 7: {
                Composer composer = (Composer) first;
                int intValue = (Integer) second;
                return CommentItemCardKt.commentCopyMenuItem(function, composer, intValue);
            }
            case 8: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return DanmakuReportPanelKt.onTextChanged(function, scope, text);
            }
            // Cases 8 and 9 call methods with the same simple class and method names in two
            // packages. Case 9 spells out its package because the import already binds
            // DanmakuReportPanelKt to the class used by case 8.
            case 9: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuReportPanelKt.onTextChanged(function, scope, text);
            }
            case 10: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return DeviceManageScreenKt.onTextChanged(function, scope, text);
            }
            // Cases 11, 14, 18, 24 and 26 pass the stored function last rather than first,
            // matching those targets' parameter order; both of their arguments must be Strings.
            case 11: return EpisodeContentKt.onDraftUpdated((String) first, (String) second, function);
            case 12: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return InputTextFieldKt.syncTextValue(function, scope, text);
            }
            // The span scope and the unboxed int from the second argument go to
            // LazyGridIntervalContent.h together with the stored function.
            case 13: {
                LazyGridItemSpanScope scope = (LazyGridItemSpanScope) first;
                int intValue = (Integer) second;
                return LazyGridIntervalContent.h(function, scope, intValue);
            }
            case 14: return NarrowNormalLayoutKt.selectPlayerWithTip((String) first, (String) second, function);
            case 15: {
                String text = (String) first;
                DanmakuSendConfig config = (DanmakuSendConfig) second;
                return NarrowNormalLayoutKt.sendDanmaku(function, text, config);
            }
            // Cases 16 and 17 call methods of the same name on PlaybackStateMachine and on its
            // Kotlin file class PlaybackStateMachineKt. Both take a String and a boxed Long.
            case 16: {
                String text = (String) first;
                Long value = (Long) second;
                return PlaybackStateMachine.emitCodeAndValue(function, text, value);
            }
            case 17: {
                String text = (String) first;
                Long value = (Long) second;
                return PlaybackStateMachineKt.emitCodeAndValue(function, text, value);
            }
            case 18: return ProfileEditScreenKt.onFieldChanged((String) first, (String) second, function);
            case 19: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return ResetPassWordKt.onFirstInputChanged(function, scope, text);
            }
            case 20: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return ResetPassWordKt.onSecondInputChanged(function, scope, text);
            }
            case 21: {
                CoroutineScope scope = (CoroutineScope) first;
                String text = (String) second;
                return ResetPassWordKt.onThirdInputChanged(function, scope, text);
            }
            // Cases 22 and 23 forward the first argument without a cast and require the second to
            // be Unit; only the method letter differs.
            case 22: return Updater.b(function, first, (Unit) second);
            case 23: return Updater.a(function, first, (Unit) second);
            case 24: return VerticalPlayerContentKt.selectPlayerWithTip((String) first, (String) second, function);
            case 25: {
                String text = (String) first;
                DanmakuSendConfig config = (DanmakuSendConfig) second;
                return VerticalPlayerContentKt.onDanmakuSend(function, text, config);
            }
            case 26: return WideNormalLayoutKt.selectPlayerWithTip((String) first, (String) second, function);
            // The default branch also absorbs any out-of-range selector, so a bad value reaches
            // sendDanmaku and fails on the casts instead of being rejected up front.
            default: {
                String text = (String) first;
                DanmakuSendConfig config = (DanmakuSendConfig) second;
                return WideNormalLayoutKt.sendDanmaku(function, text, config);
            }
        }
    }
}
