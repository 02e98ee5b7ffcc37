/*
 * Holds the inputs of the danmaku blocked-words UI and replays them as a Function2: the word list,
 * the add confirmation, the change, remove and add callbacks, the modifier and two ints. Variant 0
 * calls recomposeDanmakuBlockedWordsContent. Any other value calls
 * recomposeDanmakuBlockedWordsSection with the identical argument list.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DanmakuBlockedWordsComposable implements Function2 {

    public final int variant;
    public final List blockedWords;
    public final DanmakuBlockedWordAddConfirmation confirmation;
    public final Function1 onWordChange;
    public final Function1 onWordRemove;
    public final Function0 onAddClick;
    public final Modifier modifier;
    public final int changed;
    public final int changedDefault;

    /**
     * The list is stored by reference, not copied, so its contents at invoke time are what the
     * target receives.
     */
    public DanmakuBlockedWordsComposable(List blockedWords, DanmakuBlockedWordAddConfirmation confirmation, Function1 onWordChange, Function1 onWordRemove, Function0 onAddClick, Modifier modifier, int changed, int changedDefault, int variant) {
        this.variant = variant;
        this.blockedWords = blockedWords;
        this.confirmation = confirmation;
        this.onWordChange = onWordChange;
        this.onWordRemove = onWordRemove;
        this.onAddClick = onAddClick;
        this.modifier = modifier;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Both targets take the eight stored values first and the Composer and int from invoke
        // last.
        switch (this.variant) {
            case 0:
                return DanmakuBlockedWordsContentKt.recomposeDanmakuBlockedWordsContent(this.blockedWords, this.confirmation, this.onWordChange, this.onWordRemove, this.onAddClick, this.modifier, this.changed, this.changedDefault, composer, intValue);
            default:
                return DanmakuBlockedWordsContentKt.recomposeDanmakuBlockedWordsSection(this.blockedWords, this.confirmation, this.onWordChange, this.onWordRemove, this.onAddClick, this.modifier, this.changed, this.changedDefault, composer, intValue);
        }
    }
}
