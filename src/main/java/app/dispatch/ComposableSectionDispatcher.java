/*
 * Bundles two captured values and a kind code into one four-argument Kotlin function object, so
 * call sites that need a Function4 can share this class. On invoke, kind picks a target, and the
 * captured primary and secondary values are cast to that target's types and passed first, followed
 * by the four call arguments, also cast. Kinds 0 to 7 reach Compose content functions whose last
 * two arguments are a Composer and Integer flags, while any other kind reaches a stream write on a
 * playback gateway. Fields are final, so the target is fixed at construction.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.domain.coin.model.CoinRecord;
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.coin.CoinDetailState;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadConcurrencySheetKt;
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCustomTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankPagerKt;
import com.yy.myuko.shared.presentation.widget.WheelPickerKt;

import java.io.OutputStream;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComposableSectionDispatcher implements Function4<Object, Object, Object, Object, Object> {
    /**
     * Selects the branch in invoke: 0 to 7 each name one case, and every other value, negative
     * included, takes the default branch.
     */
    public final int kind;
    /**
     * Passed as the first argument of the chosen target, so its required type depends on kind, for
     * example DownloadConcurrencyRights for kind 0 and a List of labels for kinds 2 and 7.
     */
    public final Object primary;
    /**
     * Passed second; for kind 1 it must be a CoinDetailState, and for the default branch a String
     * cache key.
     */
    public final Object secondary;

    public ComposableSectionDispatcher(Object primary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
        // Each cast runs before the call, so a value of the wrong type throws ClassCastException
        // and the target never runs. A null passes every cast and reaches the target unchanged,
        // since Integer, Boolean and Long are only cast here, not unboxed.
        switch (kind) {
            case 0: {
                DownloadConcurrencyRights current = (DownloadConcurrencyRights) primary;
                Function1 onSelect = (Function1) secondary;
                // For kinds 0 and 3 to 6 the first call argument is a ColumnScope and the second a
                // Function1, whereas kinds 1 and 2 take a LazyItemScope or PagerScope with a
                // record or page index instead.
                ColumnScope scope = (ColumnScope) arg1;
                Function1 recommend = (Function1) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return DownloadConcurrencySheetKt.concurrencySheetContent(current, onSelect, scope, recommend, composer, flags);
            }
            case 1: {
                FontFamily fontFamily = (FontFamily) primary;
                CoinDetailState state = (CoinDetailState) secondary;
                LazyItemScope scope = (LazyItemScope) arg1;
                CoinRecord record = (CoinRecord) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return GoldCoinDetailScreenKt.coinRecordItem(fontFamily, state, scope, record, composer, flags);
            }
            case 2: {
                List labels = (List) primary;
                Function3 page = (Function3) secondary;
                PagerScope scope = (PagerScope) arg1;
                Integer index = (Integer) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return RankPagerKt.rankPage(labels, page, scope, index, composer, flags);
            }
            case 3: {
                VideoReview review = (VideoReview) primary;
                Function1 onSelect = (Function1) secondary;
                ColumnScope scope = (ColumnScope) arg1;
                Function1 callback = (Function1) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return ReviewPageKt.forwardVerticalPanelMenuSheet(review, onSelect, scope, callback, composer, flags);
            }
            case 4: {
                Function2 onConfirm = (Function2) primary;
                Function0 onReset = (Function0) secondary;
                ColumnScope scope = (ColumnScope) arg1;
                Function1 callback = (Function1) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return VerticalCustomTimerPanelKt.buildCustomTimerSheet(onConfirm, onReset, scope, callback, composer, flags);
            }
            case 5: {
                DanmakuReportUiState uiState = (DanmakuReportUiState) primary;
                Function1 onReasonSelect = (Function1) secondary;
                ColumnScope scope = (ColumnScope) arg1;
                Function1 callback = (Function1) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return VerticalDanmakuReportSheetKt.reportSheetContent(uiState, onReasonSelect, scope, callback, composer, flags);
            }
            case 6: {
                SleepTimerOption selected = (SleepTimerOption) primary;
                Function1 onSelect = (Function1) secondary;
                ColumnScope scope = (ColumnScope) arg1;
                Function1 callback = (Function1) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return VerticalSleepTimerPanelKt.sleepTimerSheetContent(selected, onSelect, scope, callback, composer, flags);
            }
            case 7: {
                List labels = (List) primary;
                MyukoColorScheme colors = (MyukoColorScheme) secondary;
                // Kind 7 is the only composable branch whose first two call arguments are plain
                // values, an Integer and a Boolean, rather than a scope and a callback.
                Integer initialIndex = (Integer) arg1;
                Boolean wrapAround = (Boolean) arg2;
                Composer composer = (Composer) arg3;
                Integer flags = (Integer) arg4;
                return WheelPickerKt.wheelPickerItem(labels, colors, initialIndex, wrapAround, composer, flags);
            }
            default: {
                // The default branch does no Compose work: the call arguments are read as two
                // Longs, an OutputStream and a Function0, and the gateway result is returned as it
                // is. For example, kind 8 passes the captured gateway and cache key, then
                // requestTs, keyHash, output and hashProvider in the order received.
                GarlenexPlaybackGateway gateway = (GarlenexPlaybackGateway) primary;
                String cacheKey = (String) secondary;
                Long requestTs = (Long) arg1;
                Long keyHash = (Long) arg2;
                OutputStream output = (OutputStream) arg3;
                Function0 hashProvider = (Function0) arg4;
                return GarlenexPlaybackGateway.writeRange(gateway, cacheKey, requestTs, keyHash, output, hashProvider);
            }
        }
    }
}
