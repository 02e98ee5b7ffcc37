/*
 * Defers one of ten calls until invoke, capturing two object slots and a boolean at construction.
 * All four constructors fill the same three fields; they differ only in parameter order or in
 * fixing the selector. invoke casts first and second to the types the chosen target expects. A
 * creator must therefore put each value in the slot its case reads, whatever the parameter name
 * suggests.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeAdReward;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Settings;

/**
 * Function0 capturing two values and a flag; the selector picks the static function
 * that receives them.
 */
public final class ThunkFunction0 implements Function0 {
    /**
     * Cases 0 to 8 are explicit, and 9 or any other value reaches the default branch; two
     * constructors fix 2 and 5 themselves.
     */
    private final int selector;
    private final Object first;
    private final boolean flag;
    private final Object second;

    /**
     * second comes before first in this parameter list, so for selector 0 a caller passes the
     * action callback, then the episode, then the flag.
     */
    public ThunkFunction0(Object second, Object first, boolean flag, int selector) {
        this.selector = selector;
        this.second = second;
        this.first = first;
        this.flag = flag;
    }

    /**
     * Same fields with the flag moved to the front; for selector 4 a caller passes loading, then
     * the reward for second, then the callback for first.
     */
    public ThunkFunction0(boolean flag, Object second, Object first, int selector) {
        this.selector = selector;
        this.flag = flag;
        this.second = second;
        this.first = first;
    }

    /**
     * Fixes selector 2 and stores the text field state in first and the follow-up callback in
     * second, where that branch reads them.
     */
    public ThunkFunction0(TextFieldState first, boolean flag, Function1 second) {
        this.selector = 2;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    /**
     * Fixes selector 5 and stores the reader in second and the settings in first, the reverse of
     * their parameter order.
     */
    public ThunkFunction0(Http2Connection.ReaderRunnable readerRunnable, boolean enabled, Settings settings) {
        this.selector = 5;
        this.second = readerRunnable;
        this.flag = enabled;
        this.first = settings;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            // Each branch copies the fields into locals before calling, then passes them in its
            // target's order; here the flag goes last.
            case 0: {
                boolean flag = this.flag;
                Function1 action = (Function1) this.second;
                CachingEpisodeUi episode = (CachingEpisodeUi) this.first;
                return CachingEpisodeDetailScreenKt.onCachingEpisodeAction(action, episode, flag);
            }
            case 1: {
                boolean active = this.flag;
                Function1 showProgress = (Function1) this.second;
                MutableFloatState progress = (MutableFloatState) this.first;
                return CastScreenKt.updateCastProgressFlag(active, showProgress, progress);
            }
            case 2: {
                boolean isFlashVisible = this.flag;
                TextFieldState state = (TextFieldState) this.first;
                Function1 next = (Function1) this.second;
                return CommentInputComponentKt.onCommentInputAction(state, isFlashVisible, next);
            }
            case 3: {
                boolean enabled = this.flag;
                DownloadedEpisodeUi episode = (DownloadedEpisodeUi) this.first;
                Function1 action = (Function1) this.second;
                return DownloadedEpisodeDetailScreenKt.onDownloadedEpisodeAction(action, episode, enabled);
            }
            // Here the callback is a Function0 read from first, while every other branch that
            // takes a callback reads a Function1 from second.
            case 4: {
                boolean loading = this.flag;
                ExchangeAdReward reward = (ExchangeAdReward) this.second;
                Function0 showAdReward = (Function0) this.first;
                return ExchangeBottomSheetKt.onAdRewardAction(loading, reward, showAdReward);
            }
            // The call passes the reader first, then the flag, then the settings.
            case 5: {
                boolean hasMore = this.flag;
                Http2Connection.ReaderRunnable receive = (Http2Connection.ReaderRunnable) this.second;
                Settings peerSettings = (Settings) this.first;
                return Http2Connection.ReaderRunnable.d(receive, hasMore, peerSettings);
            }
            case 6: {
                boolean shouldLongPress = this.flag;
                CoroutineScope scope = (CoroutineScope) this.first;
                PagerState pagerState = (PagerState) this.second;
                return NarrowFullLayoutKt.allowPagerLongPressSpeedUp(pagerState, scope, shouldLongPress);
            }
            case 7: {
                boolean isInForeground = this.flag;
                NavBackStackEntry entry = (NavBackStackEntry) this.first;
                NavController.NavControllerNavigatorState state = (NavController.NavControllerNavigatorState) this.second;
                return NavController.NavControllerNavigatorState.b(state, entry, isInForeground);
            }
            case 8: {
                boolean opening = this.flag;
                CoroutineScope scope = (CoroutineScope) this.first;
                DrawerState state = (DrawerState) this.second;
                return NavigationDrawerKt.a(opening, state, scope);
            }
            // The flag comes first, then the callback from second, then the controller from first.
            default: {
                boolean danmakuEnabled = this.flag;
                DanmakuInputPlaybackController controller = (DanmakuInputPlaybackController) this.first;
                Function1 next = (Function1) this.second;
                return PlayerContentKt.onDanmakuInputToggle(danmakuEnabled, next, controller);
            }
        }
    }
}
