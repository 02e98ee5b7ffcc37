/*
 * Captures the full argument list of one of six composable calls and replays it when invoked as a
 * Function2 with a Composer and an Integer. Each constructor overload is told apart by its
 * parameter types and sets caseIndex to its own fixed value. This keeps the index matched to the
 * fields that were filled and to how invoke must cast them. The slot fields are shared by all six
 * shapes and hold different types per case. invoke casts them back and passes them in the same
 * order as the matching constructor's parameter list.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.window.PopupPositionProvider;

import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReplyTargetContext;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** 持有一组 Composable 参数，invoke 时完整转发给组合函数。 */
public final class ComposableParamsDispatch implements Function2 {
    /**
     * Set only by the constructors: 0 for the Stroke overload, 1 for the two-String overload, 2
     * for the BoxScope overload, 3 for the Long overload, 4 for the SliderState overload and 5 for
     * the PopupPositionProvider overload.
     */
    public final int caseIndex;
    /**
     * The slots are typed Object because each case stores a different type in them. For example,
     * slotB is a Function1 in cases 0 to 2, a Long in case 3, a SliderState in case 4 and a
     * PopupPositionProvider in case 5.
     */
    public final Object slotB;
    public final Object slotH;
    public final Object slotI;
    public final Object slotC;
    /**
     * flagD and flagE are the two boolean arguments of each shape; every branch passes flagD
     * before flagE.
     */
    public final boolean flagD;
    public final boolean flagE;
    public final Object slotJ;
    public final Object slotK;
    /**
     * sizeF and sizeG are the two trailing ints of every shape. They are forwarded unchanged just
     * before the Composer.
     */
    public final int sizeF;
    public final int sizeG;

    /**
     * Sets caseIndex to 2. The two Function1 values go into slotB and slotC, and the Map and Set
     * into slotJ and slotK; invoke reads them back in this same order after the flags.
     */
    public ComposableParamsDispatch(BoxScope slotH, boolean flagD, ReplyTargetContext slotI, boolean flagE, Function1 slotB, Function1 slotC, Map slotJ, Set slotK, int sizeF, int sizeG) {
        this.caseIndex = 2;
        this.slotH = slotH;
        this.flagD = flagD;
        this.slotI = slotI;
        this.flagE = flagE;
        this.slotB = slotB;
        this.slotC = slotC;
        this.slotJ = slotJ;
        this.slotK = slotK;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    /**
     * Sets caseIndex to 1. The Modifier is kept in slotC and the FocusRequester in slotK, and
     * invoke passes all values in this parameter order.
     */
    public ComposableParamsDispatch(String slotH, String slotI, Function1 slotB, Function0 slotJ, androidx.compose.ui.Modifier slotC, FocusRequester slotK, boolean flagD, boolean flagE, int sizeF, int sizeG) {
        this.caseIndex = 1;
        this.slotH = slotH;
        this.slotI = slotI;
        this.slotB = slotB;
        this.slotJ = slotJ;
        this.slotC = slotC;
        this.slotK = slotK;
        this.flagD = flagD;
        this.flagE = flagE;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    /**
     * Sets caseIndex to 5, which invoke reaches through its default branch rather than a numbered
     * case.
     */
    public ComposableParamsDispatch(PopupPositionProvider slotB, Function3 slotH, TooltipState slotI, androidx.compose.ui.Modifier slotC, Function0 slotJ, boolean flagD, boolean flagE, Function2 slotK, int sizeF, int sizeG) {
        this.caseIndex = 5;
        this.slotB = slotB;
        this.slotH = slotH;
        this.slotI = slotI;
        this.slotC = slotC;
        this.slotJ = slotJ;
        this.flagD = flagD;
        this.flagE = flagE;
        this.slotK = slotK;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    /**
     * Sets caseIndex to 4. The two Function3 values land in slotI and then slotJ, and they keep
     * that order in invoke.
     */
    public ComposableParamsDispatch(SliderState slotB, androidx.compose.ui.Modifier slotC, boolean flagD, boolean flagE, SliderColors slotH, MutableInteractionSource slotK, Function3 slotI, Function3 slotJ, int sizeF, int sizeG) {
        this.caseIndex = 4;
        this.slotB = slotB;
        this.slotC = slotC;
        this.flagD = flagD;
        this.flagE = flagE;
        this.slotH = slotH;
        this.slotK = slotK;
        this.slotI = slotI;
        this.slotJ = slotJ;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    /**
     * Sets caseIndex to 3. The two Long values are stored boxed in slotB and slotH and forwarded
     * still boxed, so a null Long passes the cast unchanged.
     */
    public ComposableParamsDispatch(boolean flagD, Long slotB, Long slotH, SignInDoubleStatus slotI, boolean flagE, Function0 slotC, Function0 slotJ, String slotK, int sizeF, int sizeG) {
        this.caseIndex = 3;
        this.flagD = flagD;
        this.slotB = slotB;
        this.slotH = slotH;
        this.slotI = slotI;
        this.flagE = flagE;
        this.slotC = slotC;
        this.slotJ = slotJ;
        this.slotK = slotK;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    /**
     * Sets caseIndex to 0. The two Stroke values occupy slotH and slotI in that order.
     */
    public ComposableParamsDispatch(boolean flagD, Function1 slotB, androidx.compose.ui.graphics.drawscope.Stroke slotH, androidx.compose.ui.graphics.drawscope.Stroke slotI, androidx.compose.ui.Modifier slotC, boolean flagE, CheckboxColors slotJ, MutableInteractionSource slotK, int sizeF, int sizeG) {
        this.caseIndex = 0;
        this.flagD = flagD;
        this.slotB = slotB;
        this.slotH = slotH;
        this.slotI = slotI;
        this.slotC = slotC;
        this.flagE = flagE;
        this.slotJ = slotJ;
        this.slotK = slotK;
        this.sizeF = sizeF;
        this.sizeG = sizeG;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each branch appends the Composer from p0 and the Integer from p1 after the captured
        // values. Only the constructors set caseIndex together with the slots, so the casts in a
        // branch line up with what that constructor stored.
        switch (caseIndex) {
            case 0:
                return CheckboxKt.g(
                        flagD,
                        (Function1) slotB,
                        (androidx.compose.ui.graphics.drawscope.Stroke) slotH,
                        (androidx.compose.ui.graphics.drawscope.Stroke) slotI,
                        (androidx.compose.ui.Modifier) slotC,
                        flagE,
                        (CheckboxColors) slotJ,
                        (MutableInteractionSource) slotK,
                        sizeF, sizeG,
                        (androidx.compose.runtime.Composer) p0,
                        (Integer) p1);
            case 1:
                return com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt.blockedWordInputField(
                        (java.lang.String) slotH,
                        (java.lang.String) slotI,
                        (Function1) slotB,
                        (Function0) slotJ,
                        (androidx.compose.ui.Modifier) slotC,
                        (FocusRequester) slotK,
                        flagD, flagE,
                        sizeF, sizeG,
                        (androidx.compose.runtime.Composer) p0,
                        (Integer) p1);
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt.commentReplyOverlay(
                        (BoxScope) slotH,
                        flagD,
                        (ReplyTargetContext) slotI,
                        flagE,
                        (Function1) slotB,
                        (Function1) slotC,
                        (Map) slotJ,
                        (Set) slotK,
                        sizeF, sizeG,
                        (androidx.compose.runtime.Composer) p0,
                        (Integer) p1);
            case 3:
                return com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt.signInRewardContent(
                        flagD,
                        (java.lang.Long) slotB,
                        (java.lang.Long) slotH,
                        (SignInDoubleStatus) slotI,
                        flagE,
                        (Function0) slotC,
                        (Function0) slotJ,
                        (java.lang.String) slotK,
                        sizeF, sizeG,
                        (androidx.compose.runtime.Composer) p0,
                        (Integer) p1);
            case 4:
                return SliderKt.a(
                        (SliderState) slotB,
                        (androidx.compose.ui.Modifier) slotC,
                        flagD, flagE,
                        (SliderColors) slotH,
                        (MutableInteractionSource) slotK,
                        (Function3) slotI,
                        (Function3) slotJ,
                        sizeF, sizeG,
                        (Composer) p0,
                        (Integer) p1);
            // Serves caseIndex 5. It is the only value left once cases 0 to 4 are matched, because
            // every constructor sets one of 0 to 5.
            default:
                return TooltipKt.l(
                        (PopupPositionProvider) slotB,
                        (Function3) slotH,
                        (TooltipState) slotI,
                        (androidx.compose.ui.Modifier) slotC,
                        (Function0) slotJ,
                        flagD, flagE,
                        (Function2) slotK,
                        sizeF, sizeG,
                        (Composer) p0,
                        (Integer) p1);
        }
    }
}
