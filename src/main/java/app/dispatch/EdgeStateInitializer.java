/*
 * Defers one of nine unrelated calls that each take an int plus two other values, stored as index,
 * receiver and argument. invoke switches on variant, casts receiver and argument to that branch's
 * types, and passes index where the target expects it. Variants 0 and 6 have their own typed
 * constructors. The other two constructors take the variant from the caller and differ only in
 * whether the int comes second or third. Nothing checks that a caller-chosen variant matches the
 * stored types, so a mismatch surfaces as ClassCastException when invoke runs.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;

import com.yy.myuko.core.ui.foundation.widgets.EdgeConfig;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPagerEpisodeSync;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPagerEpisodeSyncKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsUiItem;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

import kotlinx.serialization.internal.EnumDescriptor;

import okhttp3.internal.http2.Http2Connection;

public final class EdgeStateInitializer implements Function0 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final int index;
    public final Object receiver;
    public final Object argument;

    @Override
    public final Object invoke() {
        // receiver and argument change roles per branch. In variant 1, receiver is the callback
        // and argument the list. In variant 4, receiver is the Regex, and index is passed last.
        switch (this.variant) {
            case 0: {
                return EnumDescriptor.d(this.index, (String) this.receiver, (EnumDescriptor) this.argument);
            }
            case 1: {
                return FilmGridKt.onItemSelected((List) this.argument, this.index, (Function1) this.receiver);
            }
            case 2: {
                return Http2Connection.a((Http2Connection) this.receiver, this.index, (List) this.argument);
            }
            case 3: {
                return RankTabsKt.onTabSelected((Function1) this.receiver, this.index, (RankTabsUiItem) this.argument);
            }
            case 4: {
                // Example: new EdgeStateInitializer(regex, text, 5, 4) stores index 5, and invoke
                // then calls Regex.a(regex, text, 5).
                return Regex.a((Regex) this.receiver, (CharSequence) this.argument, this.index);
            }
            case 5: {
                return VerticalPagerEpisodeSyncKt.reportTargetChanged((VerticalPagerEpisodeSync) this.receiver, this.index, (PagerState) this.argument);
            }
            case 6: {
                return VerticalPlayerContentKt.onRateSelected(this.index, (String) this.receiver, (Function1) this.argument);
            }
            case 7: {
                return VerticalPullTLoadLayoutKt.createEdgeState((LodeEdge) this.receiver, this.index, (EdgeConfig) this.argument);
            }
            default:
            {
                // Any variant outside 0 to 7 ends here, so receiver must be a BodyCountingOutput
                // and argument a byte array.
                return GarlenexPlaybackGateway.writeBytes((GarlenexPlaybackGateway.BodyCountingOutput) this.receiver, (byte[]) this.argument, this.index);
            }
        }
    }

    public EdgeStateInitializer(int index, String name, EnumDescriptor enumDescriptor) {
        this.variant = 0;
        this.index = index;
        this.receiver = name;
        this.argument = enumDescriptor;
    }

    /**
     * Only the static type of the third parameter separates this constructor from the variant 0
     * one. A Function1 selects variant 6, and an EnumDescriptor selects variant 0.
     */
    public EdgeStateInitializer(int index, String value, Function1 function1) {
        this.variant = 6;
        this.argument = function1;
        this.index = index;
        this.receiver = value;
    }

    public EdgeStateInitializer(Object receiver, int index, Object argument, int variant) {
        this.variant = variant;
        this.receiver = receiver;
        this.index = index;
        this.argument = argument;
    }

    public EdgeStateInitializer(Object receiver, Object argument, int index, int variant) {
        this.variant = variant;
        this.receiver = receiver;
        this.argument = argument;
        this.index = index;
    }
}
