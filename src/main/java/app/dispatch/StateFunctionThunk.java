/*
 * Binds a Compose MutableState and a one-argument callback into a no-argument action that later
 * runs one of twelve screen handlers with both. The kind picks the handler. The two-argument
 * constructor fixes kind at 9, while the three-argument constructor takes it explicitly.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Selects one of several state/callback lambda bodies by kind.
public final class StateFunctionThunk implements Function0 {
    /**
     * Values 0 to 10 select a named handler, and any other value reaches the welfare hub action.
     */
    public final int kind;
    /**
     * The same state object is passed on every call, so whatever one handler call writes to it is
     * what the next call reads.
     */
    public final MutableState state;
    public final Function1 callback;

    /**
     * Sets kind to 9, so every thunk built this way routes to SearchHistoryKt.stateAction. Its
     * argument order, state first, differs from the three-argument constructor.
     */
    public StateFunctionThunk(MutableState state, Function1 callback) {
        this.kind = 9;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Each case passes state before callback, the reverse of the three-argument constructor's
        // parameter order.
        switch (kind) {
            case 0: { Function1 f = callback; return com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogKt.notifyDialogResult(state, f); }
            case 1: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.invokeCastContent19(state, f); }
            case 2: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.cast.CastScreenKt.updateCastContentFilter(state, f); }
            case 3: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt.firstStateAction(state, f); }
            case 4: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt.secondStateAction(state, f); }
            case 5: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt.disableBlockedWords(state, f); }
            case 6: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt.enableBlockedWords(state, f); }
            case 7: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt.submitReplyText(state, f); }
            case 8: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.dismissReportPanel(state, f); }
            case 9: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt.stateAction(state, f); }
            case 10: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.search.SearchScreenKt.clearAllHistory(state, f); }
            default: { Function1 f = callback; return com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt.stateAction(state, f); }
        }
    }

    /**
     * Takes callback, then state, then kind. A kind of 9 here behaves exactly like the
     * two-argument constructor.
     */
    public StateFunctionThunk(Function1 callback, MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.state = state;
    }
}
