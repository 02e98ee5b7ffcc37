/*
 * Holds the captured values for one of three box-content composables and replays them when Compose
 * calls this Function3 with a scope, a Composer and an Integer. Each constructor fixes the
 * selector and maps its own parameters onto the same four Object slots and two boolean flags.
 * invoke then casts the slots back in those same positions and appends the three call arguments.
 * The constructors are told apart only by parameter types, so what each slot holds depends
 * entirely on which constructor built the instance.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.tallator.mediamp.MediampPlayer;

public final class PlayerSurfaceContent implements Function3 {
    public final int selector;
    /**
     * The four captures are typed Object so all three variants fit one class; depending on the
     * selector they hold a player, list, keyboard controller or other value, and each must be read
     * back with the matching cast in invoke.
     */
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;
    public final Object fourthCapture;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public PlayerSurfaceContent(boolean firstFlag, MediampPlayer player, Modifier modifier, boolean secondFlag, MutableState mutableState, State state) {
        this.selector = 0;
        this.firstFlag = firstFlag;
        this.firstCapture = player;
        this.secondCapture = modifier;
        this.secondFlag = secondFlag;
        this.thirdCapture = mutableState;
        this.fourthCapture = state;
    }

    /**
     * This constructor assigns selector 2 while the next one assigns 1, so selector values do not
     * follow declaration order.
     */
    public PlayerSurfaceContent(List list, String text, boolean firstFlag, Function0 action, boolean secondFlag, Function1 callback) {
        this.selector = 2;
        this.firstCapture = list;
        this.secondCapture = text;
        this.firstFlag = firstFlag;
        this.thirdCapture = action;
        this.secondFlag = secondFlag;
        this.fourthCapture = callback;
    }

    public PlayerSurfaceContent(SoftwareKeyboardController keyboardController, SearchUiState.Search search, Function1 callback, Function0 action, boolean firstFlag, boolean secondFlag) {
        this.selector = 1;
        this.firstCapture = keyboardController;
        this.secondCapture = search;
        this.thirdCapture = callback;
        this.fourthCapture = action;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object first, Object second, Object third) {
        Object invoke;
        switch (this.selector) {
            case 0:
                // The third call argument is unboxed with intValue(), so a null Integer throws
                // NullPointerException before the composable runs.
                invoke = PlayerContentKt.playerSurfaceBoxContent(this.firstFlag, (MediampPlayer) this.firstCapture, (Modifier) this.secondCapture, this.secondFlag, (MutableState) this.thirdCapture, (State) this.fourthCapture, (BoxScope) first, (Composer) second, ((Integer) third).intValue());
                return invoke;
            case 1:
                invoke = SearchScreenKt.searchBoxWithConstraintsContent((SoftwareKeyboardController) this.firstCapture, (SearchUiState.Search) this.secondCapture, (Function1) this.thirdCapture, (Function0) this.fourthCapture, this.firstFlag, this.secondFlag, (BoxWithConstraintsScope) first, (Composer) second, ((Integer) third).intValue());
                return invoke;
            // Selector 2 reaches this branch through default; the List, String and callbacks are
            // cast in the order the list-based constructor stored them.
            default:
                invoke = WelfareContentKt.welfareBoxWithConstraintsContent((List) this.firstCapture, (String) this.secondCapture, this.firstFlag, (Function0) this.thirdCapture, this.secondFlag, (Function1) this.fourthCapture, (BoxWithConstraintsScope) first, (Composer) second, ((Integer) third).intValue());
                return invoke;
        }
    }
}
