/*
 * Captures every parameter of one of two panel composables so it can be invoked later as a
 * Function2 of Composer and Integer. The constructor taking String texts sets selector 0 and
 * targets playerGatePanelContent. The constructor taking a DanmakuConfig sets selector 1 and
 * targets verticalDanmakuSettingsPanelContent. Both write into the same shared fields, and invoke
 * reads them back in exactly the order the matching target takes them, then appends the Composer
 * and the unboxed Integer.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.screen.episode.component.GatePrimaryStyle;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class PanelUpdater implements Function2 {
    public final int selector;
    /**
     * The Object fields hold different types per selector: firstValue is a String for selector 0
     * but a DanmakuConfig for selector 1, and sixthValue is either a GatePrimaryStyle or a
     * Function1.
     */
    public final Object firstValue;
    public final Object secondValue;
    public final Function0 firstAction;
    public final Modifier modifier;
    public final Object sixthValue;
    public final Object thirdValue;
    public final Object fourthValue;
    public final Function0 secondAction;
    public final Object fifthValue;
    /**
     * Typed as Function so it can hold either the third Function0 of the gate panel or the second
     * Function1 of the danmaku panel.
     */
    public final Function callback;
    public final Object seventhValue;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    /**
     * The three ints are stored as passed and handed on in the same order to whichever target
     * runs.
     */
    public final int firstInt;
    public final int secondInt;
    public final int thirdInt;

    public PanelUpdater(String firstText, String secondText, Function0 firstAction, Modifier modifier, GatePrimaryStyle primaryStyle, String thirdText, String fourthText, Function0 secondAction, String fifthText, Function0 thirdAction, MembershipLevel membershipLevel, boolean firstFlag, boolean secondFlag, boolean thirdFlag, int firstInt, int secondInt, int thirdInt) {
        this.selector = 0;
        this.firstValue = firstText;
        this.secondValue = secondText;
        this.firstAction = firstAction;
        this.modifier = modifier;
        this.sixthValue = primaryStyle;
        this.thirdValue = thirdText;
        this.fourthValue = fourthText;
        this.secondAction = secondAction;
        this.fifthValue = fifthText;
        this.callback = thirdAction;
        this.seventhValue = membershipLevel;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
    }

    /**
     * Field names do not follow argument order here: secondCallback goes to callback,
     * thirdCallback to sixthValue and fourthCallback to seventhValue, and invoke relies on exactly
     * this mapping.
     */
    public PanelUpdater(boolean firstFlag, DanmakuConfig danmakuConfig, Function1 firstCallback, Function0 firstAction, MediampPlayer mediampPlayer, List list, boolean secondFlag, DanmakuBlockedWordAddConfirmation confirmation, Function0 secondAction, Function1 secondCallback, Function1 thirdCallback, Function1 fourthCallback, Modifier modifier, boolean thirdFlag, int firstInt, int secondInt, int thirdInt) {
        this.selector = 1;
        this.firstFlag = firstFlag;
        this.firstValue = danmakuConfig;
        this.secondValue = firstCallback;
        this.firstAction = firstAction;
        this.thirdValue = mediampPlayer;
        this.fourthValue = list;
        this.secondFlag = secondFlag;
        this.fifthValue = confirmation;
        this.secondAction = secondAction;
        this.callback = secondCallback;
        this.sixthValue = thirdCallback;
        this.seventhValue = fourthCallback;
        this.modifier = modifier;
        this.thirdFlag = thirdFlag;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.thirdInt = thirdInt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.selector) {
            case 0:
                // The second argument is unboxed with intValue(), so passing null throws
                // NullPointerException before the panel composes.
                return PlayerGatePanelKt.playerGatePanelContent((String) this.firstValue, (String) this.secondValue, this.firstAction, this.modifier, (GatePrimaryStyle) this.sixthValue, (String) this.thirdValue, (String) this.fourthValue, this.secondAction, (String) this.fifthValue, (Function0) this.callback, (MembershipLevel) this.seventhValue, this.firstFlag, this.secondFlag, this.thirdFlag, this.firstInt, this.secondInt, this.thirdInt, (Composer) first, ((Integer) second).intValue());
            default:
                // Only the two constructors set the final selector, to 0 or 1, so this default
                // branch always runs with selector 1.
                return VerticalDanmakuSettingsPanelKt.verticalDanmakuSettingsPanelContent(this.firstFlag, (DanmakuConfig) this.firstValue, (Function1) this.secondValue, this.firstAction, (MediampPlayer) this.thirdValue, (List) this.fourthValue, this.secondFlag, (DanmakuBlockedWordAddConfirmation) this.fifthValue, this.secondAction, (Function1) this.callback, (Function1) this.sixthValue, (Function1) this.seventhValue, this.modifier, this.thirdFlag, this.firstInt, this.secondInt, this.thirdInt, (Composer) first, ((Integer) second).intValue());
        }
    }
}
