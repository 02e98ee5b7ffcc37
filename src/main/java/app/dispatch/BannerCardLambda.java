/*
 * Stores the arguments of one of three composable calls and replays that call when invoked with a
 * Composer and a change mask. The five-argument constructor always selects the home banner card
 * case. The six-argument constructor takes the case number from its caller. invoke() casts the
 * stored Object and Function fields back to the types the chosen target expects, so the stored
 * values must match that case or a ClassCastException follows.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTip;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class BannerCardLambda implements Function2 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    /**
     * Holds a Function0 for cases 0 and 2 and a Function4 for case 1, so it is typed as the shared
     * Function supertype.
     */
    public final Function contentArg;
    /**
     * Holds a List for cases 0 and 1 and a PlayerTip for every other case.
     */
    public final Object itemsArg;
    /**
     * Holds a Function1 for cases 0 and 1 and a Function0 for every other case.
     */
    public final Function onClickArg;
    public final int paddingArg;
    public final float spacing;

    /**
     * Always selects case 1, which forwards to HomeBannerCardKt.HomeBannerCardRecompose.
     */
    public BannerCardLambda(float spacing, List items, Function4 content, Function1 onClick, int padding) {
        this.caseIndex = 1;
        this.spacing = spacing;
        this.itemsArg = items;
        this.contentArg = content;
        this.onClickArg = onClick;
        this.paddingArg = padding;
    }

    /**
     * 0 selects the cast list call, 1 the banner card call, and any other value, negatives
     * included, the player tip call; items, content and onClick must have the runtime types that
     * target casts to.
     */
    public BannerCardLambda(Object items, float spacing, Function0 content, Function onClick, int padding, int caseIndex) {
        this.caseIndex = caseIndex;
        this.itemsArg = items;
        this.spacing = spacing;
        this.contentArg = content;
        this.onClickArg = onClick;
        this.paddingArg = padding;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.caseIndex) {
            case 0:
                // changed arrives as a boxed Integer; a null mask would throw NullPointerException
                // before the target runs.
                return CastScreenKt.CastListRecompose((List) this.itemsArg, this.spacing, (Function0) this.contentArg, (Function1) this.onClickArg, this.paddingArg, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return HomeBannerCardKt.HomeBannerCardRecompose(this.spacing, (List) this.itemsArg, (Function4) this.contentArg, (Function1) this.onClickArg, this.paddingArg, (Composer) composer, ((Integer) changed).intValue());
            default:
                return PlayerTipKt.PlayerTipRecompose((PlayerTip) this.itemsArg, this.spacing, (Function0) this.contentArg, (Function0) this.onClickArg, this.paddingArg, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
