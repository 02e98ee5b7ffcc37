/*
 * Packs the captured arguments of four different composable calls into one Function2 object. The
 * Composer and the integer change flags arrive as the two invoke arguments, and the six stored
 * objects fill the remaining parameters. The kind value picks which call runs and how each field
 * is cast, so a field's type depends entirely on kind. If kind and the stored fields don't match,
 * the failure is a ClassCastException at invoke, not at construction. The general constructor
 * takes kind explicitly, while the two typed ones fix it at 1 and 2.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.feature.textbubble.NineSlicePainter;
import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.textbubble.TextBubbleLayoutGeometry;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Shared lambda class; kind selects which composable body runs.
public final class ComposeDispatchLambda implements Function2 {
    /**
     * Values 0 through 2 select the named calls; any other value runs the text-bubble call.
     */
    public final int kind;
    public final Object target;
    public final Object items;
    public final Object callback;
    public final Object primary;
    public final Object holder;
    public final Object secondary;

    /**
     * Field roles here follow the parameter names only; the casts in invoke for the chosen kind
     * decide what each must hold. For example, kind 0 expects items to be a List and target a
     * DanmakuBlockedWordAddConfirmation.
     */
    public ComposeDispatchLambda(Object items, Object target, Object callback, Object primary, Object secondary, Object holder, int kind) {
        this.kind = kind;
        this.items = items;
        this.target = target;
        this.callback = callback;
        this.primary = primary;
        this.secondary = secondary;
        this.holder = holder;
    }

    public ComposeDispatchLambda(VideoDetailUiModel target, List items, Function1 callback, State primary, MutableState holder, MutableState secondary) {
        this.kind = 1;
        this.target = target;
        this.items = items;
        this.callback = callback;
        this.primary = primary;
        this.holder = holder;
        this.secondary = secondary;
    }

    /**
     * Note the order: holder is the third argument here but the sixth in the general constructor,
     * matching its position in the kind 2 call.
     */
    public ComposeDispatchLambda(List items, String target, MutableState holder, Function1 callback, Function2 primary, Function2 secondary) {
        this.kind = 2;
        this.items = items;
        this.target = target;
        this.holder = holder;
        this.callback = callback;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return DanmakuSettingsPanelKt.blockedWordsContent((List) this.items, (DanmakuBlockedWordAddConfirmation) this.target, (Function1) this.callback, (Function1) this.primary, (Function1) this.secondary, (MutableState) this.holder, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return DescriptionSheetKt.endSheetContentRestart((VideoDetailUiModel) this.target, (List) this.items, (Function1) this.callback, (State) this.primary, (MutableState) this.holder, (MutableState) this.secondary, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return FilmGridKt.restartFilmGrid((List) this.items, (String) this.target, (MutableState) this.holder, (Function1) this.callback, (Function2) this.primary, (Function2) this.secondary, (Composer) p1, ((Integer) p2).intValue());
            default:
                return TextBubbleKt.restartTextBubble((String) this.items, (NineSlicePainter) this.target, (TextLayoutResult) this.callback, (TextLayoutResult) this.primary, (TextLayoutResult) this.secondary, (TextBubbleLayoutGeometry) this.holder, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
