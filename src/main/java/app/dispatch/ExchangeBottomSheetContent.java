/*
 * Supplies composable content for an exchange bottom sheet. It captures a reward, colors,
 * visibility, a dismiss callback, a modifier and two int flag values. When invoked with a Composer
 * and an int, it forwards all of them to one of three card functions picked by index.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeAdReward;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ExchangeBottomSheetContent implements Function2 {
    /**
     * Fixes the index at 0, so instances built this way always draw adRewardCard. This constructor
     * takes colors before visible, unlike the one below.
     */
    public ExchangeBottomSheetContent(ExchangeAdReward reward, MemberColors colors, boolean visible, Function0 onDismiss, Modifier modifier, int contentFlags, int actionFlags) {
        this.index = 0;
        this.reward = reward;
        this.colors = colors;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.contentFlags = contentFlags;
        this.actionFlags = actionFlags;
    }

    /**
     * Takes visible before colors and an explicit index. Index 1 selects adPlanCard, and any value
     * other than 0 or 1 selects padAdRewardCard.
     */
    public ExchangeBottomSheetContent(ExchangeAdReward reward, boolean visible, MemberColors colors, Function0 onDismiss, Modifier modifier, int contentFlags, int actionFlags, int index) {
        this.index = index;
        this.reward = reward;
        this.visible = visible;
        this.colors = colors;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.contentFlags = contentFlags;
        this.actionFlags = actionFlags;
    }

    @Override
    public final Object invoke(Object composerArgument, Object flagsArgument) {
        switch (this.index) {
            case 0: {
                Composer c = (Composer) composerArgument;
                // The second argument is unboxed from Integer, so a null or non-Integer value
                // throws before any card function is called.
                int flags = (Integer) flagsArgument;
                // All three branches pass the same fields in the same order; only the called
                // function differs.
                return ExchangeBottomSheetKt.adRewardCard(this.reward, this.colors, this.visible, this.onDismiss, this.modifier, this.contentFlags, this.actionFlags, c, flags);
            }
            case 1: {
                Composer c = (Composer) composerArgument;
                int flags = (Integer) flagsArgument;
                return ExchangeBottomSheetKt.adPlanCard(this.reward, this.colors, this.visible, this.onDismiss, this.modifier, this.contentFlags, this.actionFlags, c, flags);
            }
            default: {
                Composer c = (Composer) composerArgument;
                int flags = (Integer) flagsArgument;
                return ExchangeBottomSheetKt.padAdRewardCard(this.reward, this.colors, this.visible, this.onDismiss, this.modifier, this.contentFlags, this.actionFlags, c, flags);
            }
        }
    }

    public final int index;
    public final ExchangeAdReward reward;
    public final boolean visible;
    public final MemberColors colors;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final int contentFlags;
    public final int actionFlags;
}
