/*
 * Stores five untyped values and replays them into one of nine three-argument functions. Most
 * targets are composable content blocks that take a layout or animation scope, a Composer and an
 * Integer, and one is a SearchBarKt call taking geometry. Each constructor fixes caseIndex and
 * decides which field holds which value, and invoke casts each field back to the type its branch
 * expects. The field names only mark storage slots, and the mapping from slot to parameter differs
 * per case. A value stored in the wrong slot for the chosen index shows up only as a
 * ClassCastException when invoke runs.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.playback.DecodeCapability;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuInputDraft;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.ListFooterState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class EpisodeStatePanelContent implements Function3 {
    public final int caseIndex;
    /**
     * Holds a String in cases 0, 1, 3, 4, 7 and 8. It holds a HistoryState in case 2, a
     * GestureIndicatorState in case 5 and a Shape in case 6.
     */
    public final Object fifth;
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * General constructor. Its arguments go to first, fifth, second, third and fourth in that
     * order, so its second argument lands in fifth, and the caller supplies the index.
     */
    public EpisodeStatePanelContent(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.caseIndex = i;
        this.first = obj;
        this.fifth = obj2;
        this.second = obj3;
        this.third = obj4;
        this.fourth = obj5;
    }

    /**
     * Sets case 3 for the redeem guide banner. The leading String goes to fifth and the Function0
     * to third, which are the slots invoke reads back for redeemGuideBannerContent.
     */
    public EpisodeStatePanelContent(String str, Function0 function0, MemberBannerSurface.Brand brand, String str2, String str3) {
        this.caseIndex = 3;
        this.fifth = str;
        this.third = function0;
        this.first = brand;
        this.second = str2;
        this.fourth = str3;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Every branch except 6 casts obj to a scope and obj2 to Composer, then unboxes obj3, so a
        // null third argument throws NullPointerException there. Case 6 instead passes all three
        // invoke arguments as Path, Size and LayoutDirection.
        switch (this.caseIndex) {
            case 0:
                // Slot order for case 0: first holds the countdown, fifth and second hold the two
                // Strings, and third and fourth hold the two Function0 callbacks.
                return CastScreenKt.invokeAutoPlayDialog((CastAutoPlayCountdown) this.first, (String) this.fifth, (String) this.second, (Function0) this.third, (Function0) this.fourth, (BoxWithConstraintsScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                // Reads fourth before third. The Function1 sits in fourth and the Function0 in
                // third, so a caller building case 1 must place them that way.
                return EmailTextFieldKt.suggestionListContent((List) this.first, (String) this.fifth, (Function2) this.second, (Function1) this.fourth, (Function0) this.third, (ColumnScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 2:
                // Here fifth carries the HistoryState and fourth the ListFooterState. Both
                // Function1 callbacks come from second and third.
                return HistoryScreenKt.lazyColumnContent((LazyListState) this.first, (HistoryState) this.fifth, (Function1) this.second, (Function1) this.third, (ListFooterState) this.fourth, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 3:
                return MemberPromoBannerKt.redeemGuideBannerContent((String) this.fifth, (Function0) this.third, (MemberBannerSurface.Brand) this.first, (String) this.second, (String) this.fourth, (RowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 4:
                // Case 4 reads the Function0 from third like cases 0 and 1. The banner surface is
                // in second and the MemberColors in fourth.
                return MembershipGuideBannerKt.expiredBannerContent((CurrentMembership.Expired) this.first, (String) this.fifth, (MemberBannerSurface.Expired) this.second, (MemberColors) this.fourth, (Function0) this.third, (RowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 5:
                // The MutableIntState sits in fourth and the nested GestureIndicatorState.State in
                // third. Both travel untyped until this cast.
                return PlayerGestureHostKt.gestureIndicatorContent((RoundedCornerShape) this.first, (GestureIndicatorState) this.fifth, (MyukoColorScheme) this.second, (GestureIndicatorState.State) this.third, (MutableIntState) this.fourth, (AnimatedVisibilityScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 6:
                // This branch uses none of the slots as callbacks. Both first and fifth are
                // Shapes, and invoke's arguments are geometry inputs rather than a scope and a
                // Composer.
                return SearchBarKt.y((Shape) this.first, (Shape) this.fifth, (Density) this.second, (SearchBarState) this.third, (MutableState) this.fourth, (Path) obj, (Size) obj2, (LayoutDirection) obj3);
            case 7:
                return VerticalPlayerContentKt.renderDanmakuInputOverlay((EpisodeState) this.first, (DanmakuInputDraft) this.second, (DanmakuInputPlaybackController) this.third, (Function1) this.fourth, (String) this.fifth, (AnimatedVisibilityScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Any index outside 0 to 7 lands here, including the 8 set by the last constructor.
            default:
                return VerticalResolutionPanelKt.panelCardContent((List) this.first, (MyukoColorScheme) this.second, (String) this.fifth, (Function1) this.third, (DecodeCapability) this.fourth, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }

    /**
     * Typed form of the general constructor. The String and Function0 go to fifth and third, the
     * slots where cases 0, 1 and 4 read a String and a Function0.
     */
    public EpisodeStatePanelContent(Object obj, String str, Object obj2, Object obj3, Function0 function0, int i) {
        this.caseIndex = i;
        this.first = obj;
        this.fifth = str;
        this.second = obj2;
        this.third = function0;
        this.fourth = obj3;
    }

    /**
     * Sets case 7. Unlike the general constructor, it fills the slots in declaration order and
     * puts the String last, in fifth.
     */
    public EpisodeStatePanelContent(EpisodeState episodeState, DanmakuInputDraft danmakuInputDraft, DanmakuInputPlaybackController danmakuInputPlaybackController, Function1 function1, String str) {
        this.caseIndex = 7;
        this.first = episodeState;
        this.second = danmakuInputDraft;
        this.third = danmakuInputPlaybackController;
        this.fourth = function1;
        this.fifth = str;
    }

    /**
     * Sets case 8, which invoke reaches through the default branch. The Function1 goes to third
     * and the DecodeCapability to fourth, matching that branch's reads.
     */
    public EpisodeStatePanelContent(List list, MyukoColorScheme myukoColorScheme, String str, Function1 function1, DecodeCapability decodeCapability) {
        this.caseIndex = 8;
        this.first = list;
        this.second = myukoColorScheme;
        this.fifth = str;
        this.third = function1;
        this.fourth = decodeCapability;
    }
}
