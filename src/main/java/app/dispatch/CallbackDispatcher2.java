/*
 * Packs twenty-nine single-argument callbacks into one Function1 class. Each instance stores a
 * Function0 and a selector. invoke casts its one argument to the type the chosen target expects,
 * then calls that target with the stored Function0 first and the argument second. Nothing is
 * reassigned after construction, so every call on an instance reaches the same target, and invoke
 * returns whatever that target returns.
 */
package app.dispatch;

import android.webkit.WebView;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.foundation.text.input.internal.TextFieldDragAndDropNode_androidKt;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.SheetState;
import androidx.compose.ui.draganddrop.DragAndDropEvent;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.Density;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import coil3.compose.AsyncImagePainter;

import com.freeletics.flowredux2.ConditionBuilder;
import com.multiplatform.webview.web.WebViewKt;
import com.yy.myuko.business.skins.ui.SkinsComponentsKt;
import com.yy.myuko.feature.advertising.types.reward.AndroidRewardAdState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackLoginRecoveryStateMachineKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeAction;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;

import io.ktor.client.plugins.observer.DelegatedCallKt;
import io.ktor.client.statement.HttpResponse;
import io.ktor.util.collections.ConcurrentMap;
import io.ktor.utils.io.ByteWriteChannelOperationsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Function1 implementations that forward their argument, together with a
 * captured Function0, to the function chosen by the selector.
 */
public final class CallbackDispatcher2 implements Function1 {

    /**
     * Values 0 through 27 map to the explicit cases; 28 and every other value, negatives included,
     * reach the default, WebViewKt.i. Renumbering the cases changes which target an existing
     * selector value reaches.
     */
    public final int selector;
    /**
     * Passed unchanged as the first argument of every target; this class never invokes it itself.
     */
    public final Function0 callback;

    /**
     * The callback comes before the selector, the reverse of the field order. Both are stored
     * without any range check, so an unknown selector shows up only as a call to the default
     * target.
     */
    public CallbackDispatcher2(Function0 callback, int selector) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object p1) {
        // Each case casts p1 to a different type, so pairing a selector with the wrong argument
        // type throws ClassCastException at the cast, before the target runs.
        switch (selector) {
            case 0: return AndroidRewardAdState.onReloadFailure(
                callback, (Throwable) p1);
            case 1: return AppBarKt.g(
                callback, (GraphicsLayerScope) p1);
            case 2: return AppBarKt.d(
                callback, (GraphicsLayerScope) p1);
            case 3: return ByteWriteChannelOperationsKt.a(
                callback, (Throwable) p1);
            // The Boolean is unboxed explicitly, so a null argument throws NullPointerException
            // here instead of reaching the target.
            case 4: return CommentInputComponentKt.onCommentInputToggled(
                callback, ((Boolean) p1).booleanValue());
            // The only case that forwards p1 without a cast, so any object, null included, passes
            // straight through.
            case 5: return ConcurrentMap.b(
                callback, p1);
            case 6: return DanmakuBlockedWordsContentKt.onKeyboardAction(
                callback, (KeyboardActionScope) p1);
            case 7: return DefaultTwoRowsTopAppBarOverride.g(
                callback, (DrawScope) p1);
            case 8: return DelegatedCallKt.c(
                callback, (HttpResponse) p1);
            case 9: return DragGestureDetectorKt.i(
                callback, (PointerInputChange) p1);
            case 10: return EpisodeVideoHostKt.drawBackdropIfVisible(callback, (DrawScope) p1);
            case 11: return HomePageKt.closeVipRedeemOnAction(
                callback, (HomeAction) p1);
            case 12: return ModalBottomSheetKt.o(
                callback, (Throwable) p1);
            case 13: return NavigationItemKt.d(
                callback, (GraphicsLayerScope) p1);
            case 14: return PlaybackLoginRecoveryStateMachineKt.buildRecoveryCondition(callback, (ConditionBuilder) p1);
            case 15: return ProgressIndicatorKt.l(callback, (SemanticsPropertyReceiver) p1);
            case 16: return ProgressIndicatorKt.z(
                callback, (SemanticsPropertyReceiver) p1);
            case 17: return RoomDatabase.a(callback, (SQLiteConnection) p1);
            // The (Long) cast here and the (Float) cast in case 20 only check the box type and do
            // no numeric conversion. For example, invoking selector 18 with the Integer 5 throws
            // ClassCastException rather than widening the value to 5L.
            case 18: return SearchResultKt.invokePlay(callback, (Long) p1);
            case 19: return SelectionManager_androidKt.e(callback, (Density) p1);
            case 20: return SheetState.c(
                callback, (Float) p1);
            // Cases 21, 22 and 24 accept only the Error state of AsyncImagePainter and case 23
            // only the Success state, so each of these instances fits exactly one painter outcome.
            case 21: return SkinsComponentsKt.onSkinsLoadingError(callback, (AsyncImagePainter.State.Error) p1);
            case 22: return SliderCaptchaDialogKt.onCaptchaImageError(callback, (AsyncImagePainter.State.Error) p1);
            case 23: return SplashMediaKt.splashNetworkImageSuccessHandler(
                callback, (AsyncImagePainter.State.Success) p1);
            case 24: return SplashMediaKt.splashNetworkImageErrorHandler(
                callback, (AsyncImagePainter.State.Error) p1);
            case 25: return TextFieldDragAndDropNode_androidKt.a(
                callback, (DragAndDropEvent) p1);
            case 26: return TextFieldSelectionManager_androidKt.d(
                callback, (Density) p1);
            // Both this case and the default take a WebView but call different WebViewKt
            // functions.
            case 27: return WebViewKt.g(callback, (WebView) p1);
            default: return WebViewKt.i(callback, (WebView) p1);
        }
    }

}
