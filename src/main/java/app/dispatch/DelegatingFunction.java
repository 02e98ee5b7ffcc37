/*
 * Bundles one captured object with an integer selector into a one-argument Kotlin function,
 * letting one class stand in for thirty distinct callbacks across UI, HTTP, storage, parsing and
 * casting code. invoke() picks a branch by the selector, casts the stored target and the incoming
 * argument to the types that branch needs, and returns whatever the static method returns. The
 * target is held as a plain Object, so the constructor accepts anything. A target or argument of
 * the wrong type is detected only at the cast inside invoke().
 */
package app.dispatch;

import androidx.compose.foundation.BorderModifierNode;
import androidx.compose.foundation.contextmenu.ContextMenuGesturesKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.HostDefaultKey;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.datastore.core.DataStoreImpl;
import androidx.room.CoroutinesRoom;
import androidx.sqlite.SQLiteConnection;

import com.fleeksoft.ksoup.parser.CharacterReader;
import com.yy.myuko.application.risk.CapabilityExtender;
import com.yy.myuko.core.ui.foundation.effect.ClearFocusOnImeHiddenEffectKt;
import com.yy.myuko.core.ui.foundation.effect.DarkStatusBarAppearance_androidKt;
import com.yy.myuko.feature.cast.proxy.CastProxyServer;
import com.yy.myuko.shared.data.core.DataStoreFileMigrationKt;
import com.yy.myuko.shared.data.danmaku.DanmakuRepositoryImpl;
import com.yy.myuko.shared.domain.cast.CastPlaybackSession;
import com.yy.myuko.shared.domain.cast.CastRemotePlayback;
import com.yy.myuko.shared.domain.challenge.ChallengeExceptionHandler;
import com.yy.myuko.shared.domain.challenge.ChallengeResult;
import com.yy.myuko.shared.domain.comment.repository.CommentLikeResult;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig;
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay$Overlay$storeOwner$1$1;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackControllerKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;

import io.ktor.client.content.ProgressListener;
import io.ktor.client.plugins.BodyProgressKt;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.statement.HttpResponse;
import io.ktor.http.CodecsKt;
import io.ktor.http.cio.CIOHeaders;

import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import okio.Path;

public final class DelegatingFunction implements Function1 {
    // Selects which target method invoke() forwards to.
    public final int variant;
    /**
     * Its real type depends on the selector: for example a BindEmailOverlay for 0, a boxed Integer
     * for 7, a boxed Long for 8, a char array for 13 and a Pair for the default branch.
     */
    public final Object target;

    /**
     * Nothing is checked here; pairing variant 13 with a String target, say, succeeds now and
     * throws ClassCastException on the first invoke().
     */
    public DelegatingFunction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object object) {
        int variant = this.variant;
        Object target = this.target;
        // Several branches take boxed primitives (Integer in 4, Character in 13, Boolean in 15 and
        // 26, Byte in 16), so the value must arrive boxed as that exact wrapper; an Integer passed
        // where a Byte is expected fails the cast.
        switch (variant) {
            case 0:
                // Cases 0 and 1 both call BindEmailOverlay statics but expect different target
                // types, so the two selectors are not interchangeable.
                return BindEmailOverlay.l((BindEmailOverlay) target, (DisposableEffectScope) object);
            case 1:
                return BindEmailOverlay.g((BindEmailOverlay$Overlay$storeOwner$1$1) target, (DisposableEffectScope) object);
            case 2:
                return BodyProgressKt.b((ProgressListener) target, (HttpResponse) object);
            case 3:
                return BorderModifierNode.b((BorderModifierNode) target, (CacheDrawScope) object);
            case 4:
                // Casting null to Integer succeeds in Java, so a null argument reaches
                // CIOHeaders.a as null.
                return CIOHeaders.a((CIOHeaders) target, (Integer) object);
            case 5:
                return CacheDrawScopeDragShadowCallback.b((CacheDrawScopeDragShadowCallback) target, (ContentDrawScope) object);
            case 6:
                return CapabilityExtender.e((CapabilityExtender) target, (String) object);
            case 7:
                // Cases 7 and 8 both dispatch to CastPlaybackSession with a CastRemotePlayback
                // argument, but 7 needs an Integer target and 8 a Long, so a number boxed as the
                // other wrapper fails the cast.
                return CastPlaybackSession.h((Integer) target, (CastRemotePlayback) object);
            case 8:
                return CastPlaybackSession.d((Long) target, (CastRemotePlayback) object);
            case 9:
                return CastProxyServer.g((CastProxyServer) target, (HttpTimeoutConfig) object);
            case 10:
                return CastProxyServer.k((LinkedHashSet) target, (String) object);
            case 11:
                return CategoryContentStateMachine.y((CategoryContentUiModel) target, (CategoryContentState) object);
            case 12:
                return ChallengeExceptionHandler.a((ChallengeResult.Success) target, (HttpRequestBuilder) object);
            case 13:
                // The same char array instance is passed on every call, so changes made to it
                // elsewhere are seen by later calls.
                return CharacterReader.g((char[]) target, (Character) object);
            case 14:
                return ChildSemanticsNode.a((SemanticsPropertyReceiver) target, (TraversableNode) object);
            case 15:
                return ClearFocusOnImeHiddenEffectKt.b((FocusManager) target, (Boolean) object);
            case 16:
                return CodecsKt.b((StringBuilder) target, (Byte) object);
            case 17:
                // Cases 17 to 19 all go to CommentViewModel; in 18 and 19 target and argument
                // share one type, so their roles are fixed only by position, captured value first
                // and incoming value second.
                return CommentViewModel.r((CommentLikeResult) target, (Comment) object);
            case 18:
                return CommentViewModel.k((CommentState) target, (CommentState) object);
            case 19:
                return CommentViewModel.f((Comment) target, (Comment) object);
            case 20:
                return CompositionLocalKt.b((HostDefaultKey) target, (CompositionLocalAccessorScope) object);
            case 21:
                return ContextMenuGesturesKt.a((ContextMenuState) target, (Offset) object);
            case 22:
                return ((CoroutinesRoom.Companion) null).a((Callable) target, (SQLiteConnection) object);
            case 23:
                return DanmakuInputPlaybackControllerKt.b((DanmakuInputPlaybackController) target, (DisposableEffectScope) object);
            case 24:
                // Case 24 narrows the target to the SetBlockedWords subtype, while 25 accepts any
                // DanmakuConfigMutation, so other mutation subtypes work only under selector 25.
                return DanmakuRepositoryImpl.c((DanmakuConfigMutation.SetBlockedWords) target, (DanmakuConfig) object);
            case 25:
                return DanmakuRepositoryImpl.b((DanmakuConfigMutation) target, (DanmakuConfig) object);
            case 26:
                return DarkStatusBarAppearance_androidKt.a((WindowInsetsControllerCompat) target, (Boolean) object);
            case 27:
                return DataStoreFileMigrationKt.a((Path) target, (String) object);
            case 28:
                return DataStoreImpl.b((DataStoreImpl) target, (Throwable) object);
            default:
                // Every selector outside 0 to 28 arrives here, with the target cast to Pair and
                // the argument to SemanticsPropertyReceiver.
                return DatePickerKt.v((Pair) target, (SemanticsPropertyReceiver) object);
        }
    }
}
