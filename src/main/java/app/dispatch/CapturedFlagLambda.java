/*
 * Packs ten one-argument callbacks that each need one captured object and one boolean into a
 * single Function1 type, where caseIndex picks the static target that receives them. invoke casts
 * the captured object and its argument to the types that target expects, so a caseIndex paired
 * with an object of another type fails with ClassCastException only when invoke runs, not at
 * construction. The result of each target is returned as is.
 */
package app.dispatch;

import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import coil3.ComponentRegistry;
import coil3.memory.MemoryCache;

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.ui.AlwaysOnRequester;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;
import com.yy.myuko.shared.domain.cast.CastPlaybackSession;
import com.yy.myuko.shared.domain.cast.CastRemotePlayback;
import com.yy.myuko.shared.presentation.app.ContentImageLoaderKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.episode.component.PinControllerWhileBlockedEffectKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;
import com.yy.myuko.shared.presentation.widget.film.FilmExposureTracker;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;

import io.ktor.http.CodecsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Forwards a captured object and flag to the lambda body selected by caseIndex.
public final class CapturedFlagLambda implements Function1 {
    /**
     * Values 0 to 8 pick a named case; every other value, negative ones included, reaches the
     * default surface host target.
     */
    public final int caseIndex;
    /**
     * Its runtime type must match the cast for the chosen case, for example a StringBuilder for
     * case 1 or a Boolean for case 8.
     */
    public final Object captured;
    public final boolean flag;

    public CapturedFlagLambda(Object captured, boolean flag, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured = captured;
        this.flag = flag;
    }

    /**
     * Takes the same values as the constructor above in swapped order; the instances the two build
     * behave the same.
     */
    public CapturedFlagLambda(boolean flag, Object captured, int caseIndex) {
        this.caseIndex = caseIndex;
        this.flag = flag;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object argument) {
        boolean flag = this.flag;
        // Targets differ in where the flag goes: cases 2, 5, 6 and 7 take it first, the rest take
        // it after the captured object, so each line must keep its own order.
        switch (this.caseIndex) {
            case 0:
                return CastPlaybackSession.setPlayingOnRemote((CastPlaybackSession) this.captured, flag, (CastRemotePlayback) argument);
            case 1:
                return CodecsKt.c((StringBuilder) this.captured, flag, (Byte) argument);
            case 2:
                return ContentImageLoaderKt.configureContentImageLoader(flag, (MemoryCache[]) this.captured, (ComponentRegistry.Builder) argument);
            case 3:
                return DownloadSelectViewModel.applySelectionRange((List) this.captured, flag, (DownloadSelectState) argument);
            case 4:
                return FilmItemKt.trackerVisibilityEffect((FilmExposureTracker) this.captured, flag, (DisposableEffectScope) argument);
            case 5:
                // Here both the captured value and the argument are HistoryState, so swapping them
                // would still compile but pass the two states in each other's roles.
                return HistoryViewModel.mergeFirstPageItems(flag, (HistoryState) this.captured, (HistoryState) argument);
            case 6:
                return PinControllerWhileBlockedEffectKt.requestAlwaysOnEffect(flag, (AlwaysOnRequester) this.captured, (DisposableEffectScope) argument);
            case 7:
                return SliderKt.b(flag, (SliderState) this.captured, (SemanticsPropertyReceiver) argument);
            case 8:
                return VerticalMoreSettingsPanelKt.describeRenderMode((Boolean) this.captured, flag, (SemanticsPropertyReceiver) argument);
            default:
                return VideoPlayer_androidKt.surfaceHostEffect((MyukoGarlenexMediampPlayer) this.captured, flag, (DisposableEffectScope) argument);
        }
    }
}
