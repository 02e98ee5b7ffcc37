/*
 * Packs either a home category page or a player control row into one Function3, which Compose
 * calls with a receiver scope, Composer and change mask. Kind 0 stores a callback, title text, two
 * flags, category state, a UI model and a Function4 content slot, and expects a BoxScope receiver.
 * Kind 1 stores two flags, two actions, a callback, a State and a MutableState, and expects a
 * RowScope. Both kinds share the callback, flag and Object slots but keep different types in them,
 * so each slot's meaning depends on kind.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class OverlayContentLambda implements Function3 {
    // Selects which captured composable call invoke() performs.
    public final int kind;

    /**
     * A Function1 in both kinds. It is passed first for kind 0 and third for kind 1.
     */
    public final Function1 callback;

    public final Object firstValue;

    public final boolean firstFlag;

    public final boolean secondFlag;

    public final Object secondValue;

    public final Object thirdValue;

    public final Object fourthValue;

    /**
     * Kind 0: firstValue holds the String, secondValue the CategoryContentState, thirdValue the UI
     * model and fourthValue the Function4 content.
     */
    public OverlayContentLambda(Function1 callback, String text, boolean firstFlag, boolean secondFlag, CategoryContentState contentState, CategoryContentUiModel uiModel, Function4 content) {
        this.kind = 0;
        this.callback = callback;
        this.firstValue = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.secondValue = contentState;
        this.thirdValue = uiModel;
        this.fourthValue = content;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object receiver, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return HomeScaffoldKt.categoryPageInBox(this.callback, (String) this.firstValue, this.firstFlag, this.secondFlag, (CategoryContentState) this.secondValue, (CategoryContentUiModel) this.thirdValue, (Function4) this.fourthValue, (BoxScope) receiver, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Kind 1 reorders the arguments: firstFlag comes first, then the action in
                // firstValue, then the callback.
                return NarrowNormalPlayerContentKt.controlRowContent(this.firstFlag, (Function0) this.firstValue, this.callback, this.secondFlag, (State) this.secondValue, (Function0) this.thirdValue, (MutableState) this.fourthValue, (RowScope) receiver, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 1: the two actions go to firstValue and thirdValue, with the State between them in
     * secondValue and the MutableState in fourthValue.
     */
    public OverlayContentLambda(boolean firstFlag, Function0 firstAction, Function1 callback, boolean secondFlag, State state, Function0 secondAction, MutableState mutableState) {
        this.kind = 1;
        this.firstFlag = firstFlag;
        this.firstValue = firstAction;
        this.callback = callback;
        this.secondFlag = secondFlag;
        this.secondValue = state;
        this.thirdValue = secondAction;
        this.fourthValue = mutableState;
    }
}
