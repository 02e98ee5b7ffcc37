/*
 * Binds a Compose State to a one-argument callback and routes each call, by the kind fixed at
 * construction, to one of eighteen static handlers in several feature and library classes. invoke
 * casts the argument to the type the selected handler expects, so the argument the caller passes
 * must match the kind or a ClassCastException follows. The State is passed on unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.Draggable2DKt;
import androidx.compose.foundation.gestures.DraggableKt;
import androidx.compose.foundation.gestures.Scrollable2DStateKt;
import androidx.compose.foundation.gestures.ScrollableStateKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.core.ui.foundation.widgets.AnimatedWebPPainterKt;
import com.yy.myuko.feature.textbubble.AnimatedWebPKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.SwipeSeekerStateKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;

public final class StateBoundCallback implements Function1 {
    public final int kind;
    /**
     * Shared by every branch; its value type is not fixed here and each target reads it in its own
     * way.
     */
    public final State state;

    public StateBoundCallback(int i, State state) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 2, 3 and 17 pass the value before the state; every other branch passes the state
        // first.
        switch (this.kind) {
            case 0:
                return AnimatedWebPKt.forwardError(this.state, (Throwable) obj);
            case 1:
                return AnimatedWebPPainterKt.forwardError(this.state, (Throwable) obj);
            case 2:
                return BindEmailDialogKt.applyValue((Integer) obj, this.state);
            case 3:
                return BindingEmailKt.applyValue((Integer) obj, this.state);
            case 4:
                return DanmakuSettingsPanelKt.onDisposeEffect(this.state, (DisposableEffectScope) obj);
            case 5:
                return DefaultSingleRowTopAppBarOverride.e(this.state, (DrawScope) obj);
            case 6:
                return Draggable2DKt.b(this.state, (Offset) obj);
            case 7:
                // Unboxes the Float, so a null argument throws NullPointerException here before
                // the handler runs.
                float floatValue = (Float) obj;
                return DraggableKt.a(this.state, floatValue);
            case 8:
                return EpisodeScreenKt.observeEpisodeModalLayer(this.state, (DisposableEffectScope) obj);
            case 9:
                return HomeContentKt.dispatchFilmClicked(this.state, (FilmUiModel) obj);
            case 10:
                // The Long is unboxed the same way, and the handler receives a primitive long.
                long longValue = (Long) obj;
                return MediaProgressSliderKt.onSeekPosition(this.state, longValue);
            case 11:
                return MediaProgressSliderKt.onSeekCommit(this.state, (ProgressSeekCommit) obj);
            case 12:
                return PlayerControllerDefaults.onFocusChanged(this.state, (FocusState) obj);
            case 13:
                return PlayerGestureHostKt.onFocusChanged(this.state, (FocusState) obj);
            case 14:
                return RecommendationsSectionKt.onDisposeEffect(this.state, (DisposableEffectScope) obj);
            case 15:
                return Scrollable2DStateKt.a(this.state, (Offset) obj);
            case 16:
                float floatValue2 = (Float) obj;
                return ScrollableStateKt.a(this.state, floatValue2);
            // Kind 17 and any value above 16 or below 0 land here.
            default:
                return SwipeSeekerStateKt.notifySeek((Integer) obj, this.state);
        }
    }
}
