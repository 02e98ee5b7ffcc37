/*
 * Binds the fixed inputs of one of three calls into a Function1 whose single argument is the last
 * value that call needs. That argument is a placement scope for a lazy staggered grid, a Playing
 * state for a quality change, or a text context menu session. Each constructor fixes its own mode
 * and fills the generic slots, a boolean and a long. invoke casts the slots back and appends the
 * argument. Instances never change after construction.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.ResolveInfo;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.text.contextmenu.ProcessText_androidKt;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.ui.layout.Placeable;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class QualityRevertRestartState implements Function1 {
    /**
     * Slot types depend on mode. capturedA is a measure context, a quality success outcome or a
     * Context, and capturedC is a measure scope, a VideoQualityUi or a CharSequence.
     */
    public final Object capturedA;
    public final Object capturedB;
    public final boolean flag;
    public final Object capturedC;
    /**
     * A single long passed unchanged to every target, in the position each one expects.
     */
    public final long capturedD;
    // Selects which target the invocation forwards to.
    public final int mode;

    /**
     * The parameter order matches the argument order of case 0, and the placement scope supplied
     * later to invoke becomes the final argument.
     */
    public QualityRevertRestartState(LazyStaggeredGridMeasureContext lazyStaggeredGridMeasureContext,
            ArrayList arrayList, boolean flag, long value, LazyLayoutMeasureScope lazyLayoutMeasureScope) {
        this.mode = 0;
        this.capturedA = lazyStaggeredGridMeasureContext;
        this.capturedB = arrayList;
        this.flag = flag;
        this.capturedD = value;
        this.capturedC = lazyLayoutMeasureScope;
    }

    /**
     * The parameter order matches applyQualitySelection, which receives the current Playing state
     * as its last argument.
     */
    public QualityRevertRestartState(PlaybackQualitySelectionOutcome.Success success,
            EpisodeSelection episodeSelection, VideoQualityUi videoQualityUi,
            long value, boolean flag) {
        this.mode = 1;
        this.capturedA = success;
        this.capturedB = episodeSelection;
        this.capturedC = videoQualityUi;
        this.capturedD = value;
        this.flag = flag;
    }

    public QualityRevertRestartState(Context context, ResolveInfo resolveInfo, boolean flag,
            CharSequence charSequence, long value) {
        this.mode = 2;
        this.capturedA = context;
        this.capturedB = resolveInfo;
        this.flag = flag;
        this.capturedC = charSequence;
        this.capturedD = value;
    }

    @Override
    public final Object invoke(Object object) {
        // Only modes 0, 1 and 2 are ever set, because each constructor fixes its own; mode 2 is
        // served by the default branch.
        switch (this.mode) {
            case 0:
                LazyStaggeredGridMeasureContext lazyStaggeredGridMeasureContext =
                        (LazyStaggeredGridMeasureContext) this.capturedA;
                ArrayList arrayList = (ArrayList) this.capturedB;
                LazyLayoutMeasureScope lazyLayoutMeasureScope = (LazyLayoutMeasureScope) this.capturedC;
                return LazyStaggeredGridMeasureKt.b(lazyStaggeredGridMeasureContext,
                        arrayList, this.flag, this.capturedD, lazyLayoutMeasureScope,
                        (Placeable.PlacementScope) object);
            case 1:
                PlaybackQualitySelectionOutcome.Success success =
                        (PlaybackQualitySelectionOutcome.Success) this.capturedA;
                EpisodeSelection episodeSelection = (EpisodeSelection) this.capturedB;
                VideoQualityUi videoQualityUi = (VideoQualityUi) this.capturedC;
                boolean flag = this.flag;
                // The argument must be a PlaybackState.Playing. Any other PlaybackState passed to
                // this instance throws ClassCastException here instead of being ignored.
                return PlaybackStateMachine.applyQualitySelection(success, episodeSelection, videoQualityUi,
                        this.capturedD, flag, (PlaybackState.Playing) object);
            default:
                Context context = (Context) this.capturedA;
                ResolveInfo resolveInfo = (ResolveInfo) this.capturedB;
                CharSequence charSequence = (CharSequence) this.capturedC;
                long value = this.capturedD;
                // The session is the only input supplied at invoke time; the Context, ResolveInfo,
                // flag, text and long all come from construction.
                return ProcessText_androidKt.a(context, resolveInfo, this.flag,
                        charSequence, value, (TextContextMenuSession) object);
        }
    }
}
