/*
 * Packs the arguments of six different composable calls into one two-argument function, so that a
 * Composer and an integer flags value can replay the call later. Ten loosely typed fields are
 * reused across those calls, and what each field holds depends on kind. Each constructor stores
 * its arguments in the slots that its invoke branch later reads back and casts. A field set by one
 * constructor but read under another kind's casts throws ClassCastException at invoke time, not at
 * construction.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeTaskCenterPrompt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.episode.component.GateMemberColors;
import com.yy.myuko.shared.presentation.screen.episode.component.GatePrimaryStyle;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DeferredComposable implements Function2 {
    /**
     * 0 selects the exchange bottom sheet, 1 the favorite list, 2 history, 3 IconButtonKt.q, and 4
     * the gate buttons. 5 and any value outside 0 to 4 select SliderKt.d.
     */
    public final int kind;
    /**
     * Holds an ExchangeState, FavoriteListState, HistoryState, Shape, String or RangeSliderState,
     * depending on kind.
     */
    public final Object state;
    public final boolean enabled;
    /**
     * Holds MemberColors under kind 0, a Function1 under kinds 1 and 2, IconButtonColors under
     * kind 3, GatePrimaryStyle under kind 4, and a MutableInteractionSource under the default
     * branch.
     */
    public final Object colors;
    public final Object callback;
    public final Function onPrimary;
    public final Object onSecondary;
    public final Object extra;
    /**
     * Only kinds 0, 3 and the default branch treat this as a Modifier. Kinds 1 and 2 read it as a
     * Function0, and kind 4 reads it as GateMemberColors.
     */
    public final Object modifier;
    /**
     * Every branch passes this as the int argument just before the Composer.
     */
    public final int index;

    /**
     * Always sets kind 5, which reaches the default branch. The arguments are stored so that
     * invoke reads them back in SliderKt.d's order: modifier, state, enabled, two interaction
     * sources, three Function3 values, then the int.
     */
    public DeferredComposable(
        final Modifier maildomainStatus,
        final RangeSliderState maildomainSuggested,
        final boolean maildomainModified,
        final MutableInteractionSource mailprefixSuggested,
        final MutableInteractionSource mailprefixModified,
        final Function3 mailprefixStatus,
        final Function3 checkResult,
        final Function3 maxLength,
        final int moreText
    ) {
        this.kind = 5;
        this.modifier = maildomainStatus;
        this.state = maildomainSuggested;
        this.enabled = maildomainModified;
        this.colors = mailprefixSuggested;
        this.callback = mailprefixModified;
        this.onPrimary = mailprefixStatus;
        this.onSecondary = checkResult;
        this.extra = maxLength;
        this.index = moreText;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // The order here matches the kind 0 constructor's parameter order one for one,
                    // so that constructor's arguments arrive unchanged.
                    return ExchangeBottomSheetKt.exchangeBottomSheetRecompose(
                        (ExchangeState) this.state,
                        (MemberColors) this.colors,
                        (Function1) this.callback,
                        (Function0) this.onPrimary,
                        (Function0) this.onSecondary,
                        this.enabled,
                        (ExchangeTaskCenterPrompt) this.extra,
                        (Modifier) this.modifier,
                        this.index,
                        composer,
                        flags
                    );
                }
            case 1:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // In this branch colors carries a second Function1 and modifier carries the
                    // last Function0, so the field names say nothing about their contents.
                    return FavoriteListScreenKt.favoriteListContentRecompose(
                        (FavoriteListState) this.state,
                        this.enabled,
                        (Function1) this.callback,
                        (Function0) this.onPrimary,
                        (Function1) this.colors,
                        (Function0) this.onSecondary,
                        (Function0) this.extra,
                        (Function0) this.modifier,
                        this.index,
                        composer,
                        flags
                    );
                }
            case 2:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // The argument layout is the same as in kind 1 with a HistoryState instead.
                    // The ten-argument constructor fills both layouts.
                    return HistoryScreenKt.historyScreenContentRestart(
                        (HistoryState) this.state,
                        this.enabled,
                        (Function1) this.callback,
                        (Function0) this.onPrimary,
                        (Function1) this.colors,
                        (Function0) this.onSecondary,
                        (Function0) this.extra,
                        (Function0) this.modifier,
                        this.index,
                        composer,
                        flags
                    );
                }
            case 3:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // The Shape is in state, the BorderStroke in callback, and the Function2
                    // content in extra, as the kind 3 constructor stored them.
                    return IconButtonKt.q(
                        (Function0) this.onPrimary,
                        (Modifier) this.modifier,
                        this.enabled,
                        (Shape) this.state,
                        (IconButtonColors) this.colors,
                        (BorderStroke) this.callback,
                        (MutableInteractionSource) this.onSecondary,
                        (Function2) this.extra,
                        this.index,
                        composer,
                        flags
                    );
                }
            case 4:
                {
                    Composer composer = (Composer) p1;
                    int flags = (Integer) p2;
                    // Three Strings come from state, callback and extra, and the GateMemberColors
                    // come from modifier.
                    return PlayerGatePanelKt.invokeGateButtons(
                        (String) this.state,
                        (Function0) this.onPrimary,
                        (GatePrimaryStyle) this.colors,
                        (String) this.callback,
                        (String) this.extra,
                        (Function0) this.onSecondary,
                        (GateMemberColors) this.modifier,
                        this.enabled,
                        this.index,
                        composer,
                        flags
                    );
                }
            // Reached for kind 5 and for any kind the ten-argument constructor passes outside 0 to
            // 4.
            default:

                Composer composer = (Composer) p1;
                int flags = (Integer) p2;
                return SliderKt.d(
                    (Modifier) this.modifier,
                    (RangeSliderState) this.state,
                    this.enabled,
                    (MutableInteractionSource) this.colors,
                    (MutableInteractionSource) this.callback,
                    (Function3) this.onPrimary,
                    (Function3) this.onSecondary,
                    (Function3) this.extra,
                    this.index,
                    composer,
                    flags
                );
        }
    }

    /**
     * Sets kind 0. Each argument is stored in the field with its own name, so the stored order
     * matches the exchangeBottomSheetRecompose call.
     */
    public DeferredComposable(
        final ExchangeState state,
        final MemberColors colors,
        final Function1 callback,
        final Function0 onPrimary,
        final Function0 onSecondary,
        final boolean enabled,
        final ExchangeTaskCenterPrompt extra,
        final Modifier modifier,
        final int index
    ) {
        this.kind = 0;
        this.state = state;
        this.colors = colors;
        this.callback = callback;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.enabled = enabled;
        this.extra = extra;
        this.modifier = modifier;
        this.index = index;
    }

    /**
     * Unlike the other constructors, this one takes kind from its last parameter, and the ninth
     * parameter becomes index. For example, (s, true, f1, a, f2, b, c, d, 7, 2) calls
     * historyScreenContentRestart with 7 as its int argument. The first parameter is Object so it
     * can hold either a FavoriteListState or a HistoryState.
     */
    public DeferredComposable(
        final Object scale,
        final boolean scale2,
        final Function1 scale3,
        final Function0 dragState,
        final Function1 dragState2,
        final Function0 dragState3,
        final Function0 dragState4,
        final Function0 dragState5,
        final int i,
        final int index
    ) {
        this.kind = index;
        this.state = scale;
        this.enabled = scale2;
        this.callback = scale3;
        this.onPrimary = dragState;
        this.colors = dragState2;
        this.onSecondary = dragState3;
        this.extra = dragState4;
        this.modifier = dragState5;
        this.index = i;
    }

    /**
     * Sets kind 4. The parameter names do not match the target fields: primaryStyle goes to
     * onPrimary, secondaryStyle to colors, colors to callback, callback to extra, onPrimary to
     * onSecondary, onSecondary to modifier, and extra to enabled. The resulting order matches the
     * invokeGateButtons call.
     */
    public DeferredComposable(
        final String state,
        final Function0 primaryStyle,
        final GatePrimaryStyle secondaryStyle,
        final String colors,
        final String callback,
        final Function0 onPrimary,
        final GateMemberColors onSecondary,
        final boolean extra,
        final int modifier
    ) {
        this.kind = 4;
        this.state = state;
        this.onPrimary = primaryStyle;
        this.colors = secondaryStyle;
        this.callback = colors;
        this.extra = callback;
        this.onSecondary = onPrimary;
        this.modifier = onSecondary;
        this.enabled = extra;
        this.index = modifier;
    }

    /**
     * Sets kind 3. The parameter named enabled is the Function0 stored in onPrimary, and the
     * boolean arrives as mutableInteractionSource. Storing them this way keeps the IconButtonKt.q
     * call in the right order.
     */
    public DeferredComposable(
        final Function0 enabled,
        final Modifier modifier,
        final boolean mutableInteractionSource,
        final Shape interactionSource,
        final IconButtonColors shape,
        final BorderStroke colors,
        final MutableInteractionSource border,
        final Function2 elevation,
        final int content
    ) {
        this.kind = 3;
        this.onPrimary = enabled;
        this.modifier = modifier;
        this.enabled = mutableInteractionSource;
        this.state = interactionSource;
        this.colors = shape;
        this.callback = colors;
        this.onSecondary = border;
        this.extra = elevation;
        this.index = content;
    }
}
