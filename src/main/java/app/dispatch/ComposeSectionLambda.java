/*
 * Holds the eight captured values of one of four section lambdas and replays them as a Function3.
 * The three call-time arguments are a layout scope, a Composer and an int. Each constructor fixes
 * kind and spreads its values over the untyped Object slots; invoke casts them back and calls the
 * matching static content function. Which slot a value lands in depends on the constructor, so one
 * field can hold different types across kinds. For example, callback holds a Function1 for kind 0
 * but an Actor for kind 1.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;

import coil3.ImageLoader;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.theme.Paddings;
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository;
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.domain.notification.model.CommentRef;
import com.yy.myuko.shared.domain.notification.model.NoticePayload;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;
import com.yy.myuko.shared.presentation.widget.theme.UserTitleBadgeStyle;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ComposeSectionLambda implements Function3 {
    /**
     * Only the constructors set this, each to a constant of 0, 1, 2 or 3. Invoke therefore never
     * reaches its default branch with any value other than 3.
     */
    public final int kind;
    /**
     * The slots from here to onSelect are untyped. The real type of each is fixed by the
     * constructor that filled it, and invoke depends on that pairing.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object callback;
    public final Object items;
    public final Object colors;
    public final Object onSelect;
    /**
     * The only primitive slot. Every kind passes it straight through as a boolean argument.
     */
    public final boolean expanded;

    /**
     * Kind 0, the description sheet content: paddings, a Dp, the video detail model, two Function1
     * callbacks, a list and a color scheme.
     */
    public ComposeSectionLambda(final Paddings primary, final Dp secondary, final VideoDetailUiModel tertiary, final Function1 callback, final List items, final MyukoColorScheme colors, final Function1 onSelect, final boolean expanded) {
        kind = 0;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = callback;
        this.items = items;
        this.colors = colors;
        this.onSelect = onSelect;
        this.expanded = expanded;
    }

    /**
     * Kind 2, the badge row content. Here colors holds the CoroutineScope and onSelect holds the
     * repository, so these field names do not describe what they carry.
     */
    public ComposeSectionLambda(final List items, final BubbleSkinCatalog primary, final TextStyle secondary, final ImageLoader tertiary, final UserTitleBadgeStyle callback, final BubbleSkinCatalogRepository onSelect, final boolean expanded, final CoroutineScope colors) {
        kind = 2;
        this.items = items;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = callback;
        this.onSelect = onSelect;
        this.expanded = expanded;
        this.colors = colors;
    }

    /**
     * Kind 3, the daily tasks card. Here primary holds a String, onSelect holds the sign-in cell
     * and callback holds the Function1.
     */
    public ComposeSectionLambda(final List items, final String primary, final WelfareState secondary, final TextMeasurer tertiary, final boolean expanded, final SignInCellUi onSelect, final MemberColors colors, final Function1 callback) {
        kind = 3;
        this.items = items;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.colors = colors;
        this.callback = callback;
    }

    /**
     * Kind 1, the reply card. Four slots hold Function0 callbacks: primary, tertiary, items and
     * colors.
     */
    public ComposeSectionLambda(final Function0 primary, final NoticePayload.Reply secondary, final Function0 tertiary, final Actor callback, final CommentRef onSelect, final Function0 items, final boolean expanded, final Function0 colors) {
        kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.callback = callback;
        this.onSelect = onSelect;
        this.items = items;
        this.expanded = expanded;
        this.colors = colors;
    }

    /**
     * The arguments always arrive as scope, Composer and int, in that order. Only the expected
     * scope type changes with kind.
     */
    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        switch (kind) {
            // Kind 0 expects a BoxWithConstraintsScope; invoking it from a column or row scope
            // fails the cast.
            case 0: {
                final Paddings p0 = (Paddings) this.primary;
                final Dp p = (Dp) this.secondary;
                final VideoDetailUiModel p2 = (VideoDetailUiModel) tertiary;
                final Function1 p3 = (Function1) callback;
                final List p4 = (List) items;
                final MyukoColorScheme p5 = (MyukoColorScheme) colors;
                final Function1 p6 = (Function1) onSelect;
                return DescriptionSheetKt.sheetContentBoxConstraints(p0, p, p2, p3, p4, p5, p6, this.expanded, (BoxWithConstraintsScope) o, (Composer) o2, (int) o3);
            }
            // The boolean goes seventh, between the Function0 held in items and the one held in
            // colors, following buildReplyCardContent's parameter order.
            case 1: {
                final Function0 p7 = (Function0) this.primary;
                final NoticePayload.Reply p8 = (NoticePayload.Reply) this.secondary;
                final Function0 p9 = (Function0) tertiary;
                final Actor p10 = (Actor) callback;
                final CommentRef p11 = (CommentRef) onSelect;
                final Function0 p12 = (Function0) items;
                final Function0 actions = (Function0) colors;
                return InteractionScreenKt.buildReplyCardContent(p7, p8, p9, p10, p11, p12, this.expanded, actions, (ColumnScope) o, (Composer) o2, (int) o3);
            }
            // The list goes first and the boolean seventh, ahead of the CoroutineScope, which
            // follows badgeFlowRowContent's parameter order rather than the constructor's.
            case 2: {
                final List p13 = (List) items;
                final BubbleSkinCatalog bubbleSkinCatalog = (BubbleSkinCatalog) this.primary;
                final TextStyle textStyle = (TextStyle) this.secondary;
                final ImageLoader imageLoader = (ImageLoader) tertiary;
                final UserTitleBadgeStyle userTitleBadgeStyle = (UserTitleBadgeStyle) callback;
                final BubbleSkinCatalogRepository bubbleSkinCatalogRepository = (BubbleSkinCatalogRepository) onSelect;
                final CoroutineScope coroutineScope = (CoroutineScope) colors;
                return UserTitleBadgesKt.badgeFlowRowContent(p13, bubbleSkinCatalog, textStyle, imageLoader, userTitleBadgeStyle, bubbleSkinCatalogRepository, this.expanded, coroutineScope, (FlowRowScope) o, (Composer) o2, (int) o3);
            }
            // Reached only for kind 3. The boolean sits fifth, between the TextMeasurer and the
            // sign-in cell.
            default: {
                final List p14 = (List) items;
                final String p15 = (String) primary;
                final WelfareState p16 = (WelfareState) secondary;
                final TextMeasurer p17 = (TextMeasurer) tertiary;
                final SignInCellUi p18 = (SignInCellUi) onSelect;
                final MemberColors p19 = (MemberColors) colors;
                final Function1 p20 = (Function1) callback;
                return WelfareContentKt.dailyTasksCardContent(p14, p15, p16, p17, this.expanded, p18, p19, p20, (BoxWithConstraintsScope) o, (Composer) o2, (int) o3);
            }
        }
    }
}
