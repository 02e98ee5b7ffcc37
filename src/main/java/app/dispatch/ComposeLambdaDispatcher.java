/*
 * Holds up to three captured objects and one boolean. When invoked with a scope or Modifier, a
 * Composer and a changed-flags integer, it calls one of fifteen functions chosen by kind. Each
 * constructor writes its arguments into first, second and third in its own order, so which slot a
 * value ends up in depends on the constructor used. The matching switch case casts each slot back
 * to the type its target expects. A constructor and kind that don't match only show up when invoke
 * runs, as a ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.selection.ToggleableKt;
import androidx.compose.foundation.text.TextFieldScrollKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;
import androidx.compose.ui.state.ToggleableState;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.playback.DecodeCapability;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerBottomBarKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.tallator.mediamp.MediampPlayer;

public final class ComposeLambdaDispatcher implements Function3 {
    // Selects which captured composable body runs in invoke.
    public final int kind;
    /**
     * Captured argument whose runtime type depends on kind, for example a TextFieldState for kind
     * 0 or a MediampPlayer for kind 6.
     */
    public final Object first;
    /**
     * Holds a String for kinds 0, 1, 5 and 11, a Function0 for kind 2 and a MembershipLevel for
     * kind 9.
     */
    public final Object second;
    /**
     * Holds a State for kind 0 and a Function0 for kinds 1, 2, 11 and 13.
     */
    public final Object third;
    /**
     * Every case passes this to its target unchanged as the boolean parameter.
     */
    public final boolean flag;

    /**
     * Fixes kind to 1. The Role goes into first and the String into second, and the case 1 call
     * reads them back as (second, first).
     */
    public ComposeLambdaDispatcher(boolean flag, String second, Role first, Function0 third) {
        this.kind = 1;
        this.flag = flag;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fits kinds whose String sits in second and whose Function0 sits in first, such as 5 and 11.
     * The caller supplies kind.
     */
    public ComposeLambdaDispatcher(String second, boolean flag, Function0 first, Object third, int kind) {
        this.kind = kind;
        this.second = second;
        this.flag = flag;
        this.first = first;
        this.third = third;
    }

    /**
     * Stores arguments by position. It fits kinds such as 0 and 10, whose targets take first,
     * second, flag and third in that order. The caller supplies kind.
     */
    public ComposeLambdaDispatcher(Object first, Object second, boolean flag, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    /**
     * Fixes kind to 4. The case 4 call takes the flag ahead of the Function0 in first, the
     * MutableState in second and the Function1 in third.
     */
    public ComposeLambdaDispatcher(boolean flag, Function0 first, MutableState second, Function1 third) {
        this.kind = 4;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind to 6. The MutableState is stored in third and the String in second, matching the
     * case 6 call's (first, flag, third, second) order.
     */
    public ComposeLambdaDispatcher(MediampPlayer first, boolean flag, MutableState third, String second) {
        this.kind = 6;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.second = second;
    }

    /**
     * Fixes kind to 8. The List goes to first and the State to third, and the case 8 call passes
     * them as (flag, third, first, second).
     */
    public ComposeLambdaDispatcher(boolean flag, State third, List first, Function1 second) {
        this.kind = 8;
        this.flag = flag;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * Uses the same slots as the other generic constructor but takes the boolean second. It
     * matches targets that take (first, flag, second, third): kinds 7, 9, 12 and 13 and the
     * default.
     */
    public ComposeLambdaDispatcher(Object first, boolean flag, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind to 3. The Set, Map and Function3 stay in first, second and third, in the order
     * the case 3 call reads them.
     */
    public ComposeLambdaDispatcher(Set first, Map second, Function3 third, boolean flag) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // p1 is the receiver, p2 the Composer and p3 the changed flags, and each is cast to the
        // type its case needs. Kinds 1, 3, 12 and 13 take a Modifier as p1 rather than a layout
        // scope such as ColumnScope or RowScope.
        switch (this.kind) {
            case 0:
                return BindingEmailKt.emailFormContent((TextFieldState) this.first, (String) this.second, this.flag, (State) this.third, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 1:
                return ClickableKt.c(this.flag, (String) this.second, (Role) this.first, (Function0) this.third, (Modifier) p1, (Composer) p2, (Integer) p3);
            case 2:
                return CommentListContentKt.errorRetryItem((Modifier) this.first, this.flag, (Function0) this.second, (Function0) this.third, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            case 3:
                return DownloadSelectScreenKt.dragSelectModifier((Set) this.first, (Map) this.second, (Function3) this.third, this.flag, (Modifier) p1, (Composer) p2, (Integer) p3);
            case 4:
                return HomePageKt.continueWatchingAnimatedContent(this.flag, (Function0) this.first, (MutableState) this.second, (Function1) this.third, (AnimatedVisibilityScope) p1, (Composer) p2, (Integer) p3);
            case 5:
                return MePageKt.sectionStatusCards2((String) this.second, this.flag, (Function0) this.first, (String) this.third, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 6:
                return NarrowNormalPlayerContentKt.playerSurfaceContent((MediampPlayer) this.first, this.flag, (MutableState) this.third, (String) this.second, (BoxScope) p1, (Composer) p2, (Integer) p3);
            case 7:
                return PlayerBottomBarKt.progressSlider((PlayerProgressSliderState) this.first, this.flag, (Function3) this.second, (List) this.third, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 8:
                return RecommendationsSectionKt.boxWithConstraintsContent(this.flag, (State) this.third, (List) this.first, (Function1) this.second, (BoxWithConstraintsScope) p1, (Composer) p2, (Integer) p3);
            case 9:
                return ReviewPageKt.forwardReviewCardContent((VideoReview) this.first, this.flag, (MembershipLevel) this.second, (List) this.third, (FlowRowScope) p1, (Composer) p2, (Integer) p3);
            case 10:
                return SkinStoreScreenKt.recommendTabContent((List) this.first, (SkinStoreState) this.second, this.flag, (Function1) this.third, (LazyItemScope) p1, (Composer) p2, (Integer) p3);
            case 11:
                return SkipPanelKt.skipOptionsContent((String) this.second, this.flag, (Function0) this.first, (Function0) this.third, (FlowRowScope) p1, (Composer) p2, (Integer) p3);
            case 12:
                return TextFieldScrollKt.b((TextFieldScrollerPosition) this.first, this.flag, (OverscrollEffect) this.second, (MutableInteractionSource) this.third, (Modifier) p1, (Composer) p2, (Integer) p3);
            case 13:
                return ToggleableKt.a((ToggleableState) this.first, this.flag, (Role) this.second, (Function0) this.third, (Modifier) p1, (Composer) p2, (Integer) p3);
            // Every kind outside 0–13 renders the quality-check row. If first does not hold a
            // VideoQualityUi, the cast here throws.
            default:
                return VerticalResolutionPanelKt.qualityCheckRowContent((VideoQualityUi) this.first, this.flag, (MyukoColorScheme) this.second, (DecodeCapability) this.third, (RowScope) p1, (Composer) p2, (Integer) p3);
        }
    }
}
