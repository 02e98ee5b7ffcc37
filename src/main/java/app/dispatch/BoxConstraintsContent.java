/*
 * Supplies box-with-constraints content for either a player tip or a sign-in milestone track. Each
 * constructor captures six values and fixes variant. invoke later receives the
 * BoxWithConstraintsScope, Composer and change mask and passes them after the captured values.
 * Because the fields are shared, the same field holds different types per variant, and invoke's
 * casts depend on which constructor built the object.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTip;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackUi;

import java.util.List;

import kotlin.jvm.functions.Function3;

public final class BoxConstraintsContent implements Function3 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final float size;
    public final Object model;
    public final boolean enabled;
    /**
     * state, style and items change meaning by variant. In variant 0 they hold a MutableState, a
     * second MutableState and the PlayerTipController. In variant 1 they hold a String, a
     * TextStyle and a List.
     */
    public final Object state;
    public final Object style;
    public final Object items;

    public BoxConstraintsContent(boolean enabled, PlayerTip playerTip, float size, MutableState mutableState, PlayerTipController playerTipController, MutableState mutableState2) {
        this.variant = 0;
        this.enabled = enabled;
        this.model = playerTip;
        this.size = size;
        this.state = mutableState;
        this.items = playerTipController;
        this.style = mutableState2;
    }

    public BoxConstraintsContent(float size, SignInMilestoneTrackUi signInMilestoneTrackUi, boolean enabled, String str, TextStyle textStyle, List list) {
        this.variant = 1;
        this.size = size;
        this.model = signInMilestoneTrackUi;
        this.enabled = enabled;
        this.state = str;
        this.style = textStyle;
        this.items = list;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                // The scope is invoke's first argument, yet it is passed after all six captured
                // values.
                return PlayerTipKt.playerTipContent(this.enabled, (PlayerTip) this.model, this.size, (MutableState) this.state, (PlayerTipController) this.items, (MutableState) this.style, (BoxWithConstraintsScope) scopeArg, (Composer) composerArg, (Integer) changedArg);
            default:
                return SignInMilestoneTrackKt.milestoneTrackContent(this.size, (SignInMilestoneTrackUi) this.model, this.enabled, (String) this.state, (TextStyle) this.style, (List) this.items, (BoxWithConstraintsScope) scopeArg, (Composer) composerArg, (Integer) changedArg);
        }
    }
}
