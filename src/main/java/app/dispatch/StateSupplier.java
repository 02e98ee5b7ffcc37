/*
 * Turns a MutableState into a no-argument function by remembering which of thirty distinct target
 * functions to apply to it. invoke passes the stored state to the target chosen by id and returns
 * the result unchanged. Ids 0 to 28 each name a target, and every other id falls to
 * VerticalPlayerContentKt.p0. Every branch takes the same single argument, so the id alone decides
 * the behavior. This class never reads or writes the state itself.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.material3.TooltipKt;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.shared.presentation.screen.episode.component.QualityDecodeGuardKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final int id;
    /**
     * Used as a raw MutableState, so no element type is checked here. Each target gets the same
     * instance, not a copy made by this class.
     */
    public final MutableState state;

    /**
     * The state comes first and the id last. Nothing checks that the state holds what the chosen
     * target expects.
     */
    public StateSupplier(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Ids are grouped by source class, with method letters out of id order within a group. For
        // example, 7 to 11 call SearchScreenKt as f, r, S, J, Q, and 15 to 17 call
        // SkinDetailScreenKt as c, j, f.
        int i = this.id;
        switch (i) {
            case 0: {
                final MutableState mutableState = this.state;
                // Ids 0 and 22 are the only targets from androidx libraries. Every other target is
                // in the application's own packages.
                return PlatformDefaultTextContextMenuProviders_androidKt.c(mutableState);
            }
            case 1: {
                final MutableState mutableState = this.state;
                return PlayerContentKt.W(mutableState);
            }
            case 2: {
                final MutableState mutableState = this.state;
                return QualityDecodeGuardKt.a(mutableState);
            }
            case 3: {
                final MutableState mutableState = this.state;
                return ReviewPageKt.f0(mutableState);
            }
            case 4: {
                final MutableState mutableState = this.state;
                // Ids 4 and 5 both use ScanScreenKt, calling y and then u.
                return ScanScreenKt.y(mutableState);
            }
            case 5: {
                final MutableState mutableState = this.state;
                return ScanScreenKt.u(mutableState);
            }
            case 6: {
                final MutableState mutableState = this.state;
                return SearchHistoryKt.i(mutableState);
            }
            case 7: {
                final MutableState mutableState = this.state;
                return SearchScreenKt.f(mutableState);
            }
            case 8: {
                final MutableState mutableState = this.state;
                return SearchScreenKt.r(mutableState);
            }
            case 9: {
                final MutableState mutableState = this.state;
                return SearchScreenKt.S(mutableState);
            }
            case 10: {
                final MutableState mutableState = this.state;
                return SearchScreenKt.J(mutableState);
            }
            case 11: {
                final MutableState mutableState = this.state;
                return SearchScreenKt.Q(mutableState);
            }
            case 12: {
                final MutableState mutableState = this.state;
                // Ids 12 and 13 call SeasonTabRowKt a and b, the one group whose letters follow id
                // order.
                return SeasonTabRowKt.a(mutableState);
            }
            case 13: {
                final MutableState mutableState = this.state;
                return SeasonTabRowKt.b(mutableState);
            }
            case 14: {
                final MutableState mutableState = this.state;
                return SeriesCardsKt.b(mutableState);
            }
            case 15: {
                final MutableState mutableState = this.state;
                return SkinDetailScreenKt.c(mutableState);
            }
            case 16: {
                final MutableState mutableState = this.state;
                return SkinDetailScreenKt.j(mutableState);
            }
            case 17: {
                final MutableState mutableState = this.state;
                return SkinDetailScreenKt.f(mutableState);
            }
            case 18: {
                final MutableState mutableState = this.state;
                return SkinStoreScreenKt.b0(mutableState);
            }
            case 19: {
                final MutableState mutableState = this.state;
                return SplashMediaKt.g(mutableState);
            }
            case 20: {
                final MutableState mutableState = this.state;
                // Ids 20 and 21 call TextBubbleKt h and j.
                return TextBubbleKt.h(mutableState);
            }
            case 21: {
                final MutableState mutableState = this.state;
                return TextBubbleKt.j(mutableState);
            }
            case 22: {
                final MutableState mutableState = this.state;
                return TooltipKt.j(mutableState);
            }
            case 23: {
                final MutableState mutableState = this.state;
                // Ids 23 and 24 call TypeWidgetKt in reverse letter order, g then f.
                return TypeWidgetKt.g(mutableState);
            }
            case 24: {
                final MutableState mutableState = this.state;
                return TypeWidgetKt.f(mutableState);
            }
            case 25: {
                final MutableState mutableState = this.state;
                // Ids 25 and 26 call VerticalDanmakuSettingsPanelKt x and u, and 27 and 28 call
                // VerticalEpisodeTagRowKt h and c.
                return VerticalDanmakuSettingsPanelKt.x(mutableState);
            }
            case 26: {
                final MutableState mutableState = this.state;
                return VerticalDanmakuSettingsPanelKt.u(mutableState);
            }
            case 27: {
                final MutableState mutableState = this.state;
                return VerticalEpisodeTagRowKt.h(mutableState);
            }
            case 28: {
                final MutableState mutableState = this.state;
                return VerticalEpisodeTagRowKt.c(mutableState);
            }
            // Reached for id 29 and for any id outside 0 to 28, including negatives. A mistyped id
            // therefore calls VerticalPlayerContentKt.p0 instead of failing.
            default: {
                final MutableState mutableState = this.state;
                return VerticalPlayerContentKt.p0(mutableState);
            }
        }
    }
}
