/*
 * Lets one class serve as many different single-argument callbacks. Each instance pairs a captured
 * receiver with an integer kind, and invoke passes that receiver and its incoming argument to the
 * static method the kind selects. Both fields are final, so an instance calls the same target for
 * its whole life. The receiver's runtime type and the type of the argument must match the casts in
 * the chosen case, or invoke throws ClassCastException. Kinds 0 to 28 have their own cases; every
 * other value, including negative ones, falls through to the home scaffold positioning handler.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.DragGestureNode;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.material3.adaptive.layout.DragToResizeState;
import androidx.compose.material3.adaptive.layout.DragToResizeStateKt;
import androidx.compose.material3.adaptive.layout.internal.DelegableSemanticsPropertyReceiver;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.input.pointer.PointerType;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.Lifecycle;

import com.freeletics.flowredux2.FlowReduxStateMachine;
import com.yy.myuko.feature.danmaku.ui.FloatingDanmaku;
import com.yy.myuko.feature.danmaku.ui.FloatingDanmakuTrack;
import com.yy.myuko.feature.telemetry.collector.trace.DefaultSpanCollector;
import com.yy.myuko.feature.telemetry.model.TraceData;
import com.yy.myuko.feature.videoplayer.player.PlayerSeamlessQualitySwitchAware;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.home.FirstScreenImageSlot;
import com.yy.myuko.shared.domain.video.model.VideoSeason;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.download.DownloadQuotaSheetReason;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectAction;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentState;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackViewModel;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailViewModel;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.home.FirstScreenImagePrewarmKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.DefaultResponseValidationKt;
import io.ktor.client.plugins.HttpCallValidatorConfig;
import io.ktor.client.plugins.auth.providers.DigestAuthProvider;
import io.ktor.client.plugins.sse.DefaultClientSSESession;
import io.ktor.http.HeadersBuilder;
import io.ktor.http.auth.HttpAuthHeader;
import io.ktor.util.cio.FileChannelsKt;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import okhttp3.internal.cache.DiskLruCache;

import okio.ForwardingFileSystem;
import okio.Path;

public final class ClosureDispatch1 implements Function1 {
    /**
     * Selects the target in invoke. Only 0 to 28 are matched explicitly; any other number reaches
     * the default branch instead of failing.
     */
    public final int kind;
    /**
     * Declared as Object because each kind needs a different receiver type. Its type is checked
     * only by the cast in the chosen case, so a mismatch shows up at invoke time, not at
     * construction.
     */
    public final Object receiver;

    /**
     * Takes the receiver first and the kind second, which is the reverse of
     * PlayerCallbackDispatch's constructor in this package.
     */
    public ClosureDispatch1(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object value) {
        // Each case casts the receiver and the argument to the target's parameter types and
        // returns the target's result unchanged.
        switch (kind) {
            case 0:
                // The incoming value must be a Throwable, which is handed to the session class's
                // static helper together with the session.
                return DefaultClientSSESession.a((DefaultClientSSESession) receiver, (Throwable) value);
            case 1:
                return DefaultResponseValidationKt.a((HttpClientConfig) receiver, (HttpCallValidatorConfig) value);
            case 2:
                return DefaultSingleRowTopAppBarOverride.b((SingleRowTopAppBarOverrideScope) receiver, (Float) value);
            case 3:
                return DefaultSpanCollector.recordTrace((DefaultSpanCollector) receiver, (TraceData) value);
            case 4:
                return DefaultTwoRowsTopAppBarOverride.a((TwoRowsTopAppBarOverrideScope) receiver, (Float) value);
            case 5:
                // The receiver here is a parsed auth header, not a provider instance, and the
                // argument is the HeadersBuilder being filled.
                return DigestAuthProvider.a((HttpAuthHeader.Parameterized) receiver, (HeadersBuilder) value);
            case 6:
                // The argument is an IOException, passed with the OkHttp cache instance to that
                // class's static helper.
                return DiskLruCache.a((DiskLruCache) receiver, (IOException) value);
            case 7:
                // Fully qualified because the simple name DiskLruCache is already imported for the
                // OkHttp class. Without the qualification this case would bind to the wrong cache
                // type.
                return coil3.disk.DiskLruCache.a((coil3.disk.DiskLruCache) receiver, (IOException) value);
            case 8:
                // The receiver is the download selection view model, and the argument is the
                // action to dispatch to it.
                return DownloadSelectScreenKt.dispatchAction((DownloadSelectViewModel) receiver, (DownloadSelectAction) value);
            case 9:
                // Unlike the previous case, the receiver here is a captured
                // DownloadQuotaSheetReason. The argument is the current DownloadSelectState, so
                // the result comes from that reason and that state.
                return DownloadSelectViewModel.setQuotaExhaustedSheet((DownloadQuotaSheetReason) receiver, (DownloadSelectState) value);
            case 10:
                // The receiver is a captured ArrayList passed alongside the DownloadSelectState.
                // The ArrayList is held by reference, so later changes to that list are visible
                // when this runs.
                return DownloadSelectViewModel.selectCurrentPageEpisodes((ArrayList) receiver, (DownloadSelectState) value);
            case 11:
                return DragGestureNode.a((DragGestureNode) receiver, (PointerType) value);
            case 12:
                // Passes the resize state and a semantics receiver, so the semantics block can
                // read the current drag-to-resize state.
                return DragToResizeStateKt.d((DragToResizeState) receiver, (DelegableSemanticsPropertyReceiver) value);
            case 13:
                // The panel state is captured, and the Density is supplied at call time.
                return DraggablePanelKt.panelOffset((DraggablePanelState) receiver, (Density) value);
            case 14:
                // The argument must be a boxed Integer, and it is forwarded as the new top
                // position together with the content state.
                return EpisodeContentKt.updateRecommendationsTopPx((EpisodeContentState) receiver, (Integer) value);
            case 15:
                // Both values are draw scopes: the captured ContentDrawScope and the DrawScope
                // received at call time.
                return EpisodeVideoHostKt.drawContentRecord((ContentDrawScope) receiver, (DrawScope) value);
            case 16:
                // The receiver must be the Playing playback state, so this kind is only valid
                // while playback is in that state.
                return EpisodeViewModel.isNextEpisodeNearEnd((PlaybackState.Playing) receiver, (EpisodeUiItem) value);
            case 17:
                // The String argument is forwarded with the captured player to the view model's
                // static segment table lookup.
                return EpisodeViewModel.getQualitySegmentTable((PlayerSeamlessQualitySwitchAware) receiver, (String) value);
            case 18:
                // The new text arrives as the argument and is forwarded with the captured exchange
                // view model.
                return ExchangeViewModel.onTextChanged((ExchangeViewModel) receiver, (String) value);
            case 19:
                // The argument is a lifecycle event, so this instance can serve as a lifecycle
                // observer callback bound to the detail view model.
                return FeedbackDetailScreenKt.onLifecycleEvent((FeedbackDetailViewModel) receiver, (Lifecycle.Event) value);
            case 20:
                // The captured UI state is passed with the LazyListScope that the list builder
                // supplies.
                return FeedbackDetailScreenKt.feedbackDetailItems((FeedbackDetailUiState) receiver, (LazyListScope) value);
            case 21:
                return FeedbackScreenKt.onFeedbackTypeSelected((FeedbackViewModel) receiver, (FeedbackType) value);
            case 22:
                // The receiver is a kotlin Lazy, passed without being evaluated here, together
                // with the Throwable argument.
                return FileChannelsKt.a((Lazy) receiver, (Throwable) value);
            case 23:
                // SwitchingFunction1 is not imported, so it resolves to the class of that name in
                // app.dispatch.
                return FilmFlowKt.onSeasonSelected((SwitchingFunction1) receiver, (VideoSeason) value);
            case 24:
                return FirstScreenImagePrewarmKt.imageForSlot((FirstScreenImageSlot) receiver, (FilmUiModel) value);
            case 25:
                return FloatingDanmakuTrack.handleDanmaku((FloatingDanmakuTrack) receiver, (FloatingDanmaku) value);
            case 26:
                return FlowLayoutKt.e((MutableVector) receiver, (Placeable.PlacementScope) value);
            case 27:
                // This is the only case that does not cast the argument, so any object is accepted
                // and forwarded as is.
                return FlowReduxStateMachine.a((FlowReduxStateMachine) receiver, value);
            case 28:
                return ForwardingFileSystem.a((ForwardingFileSystem) receiver, (Path) value);
            default:
                // This branch also receives every unrecognised kind, not just 29, so a wrong kind
                // passes the coordinates to this handler.
                return HomeScaffoldKt.onScaffoldPositioned((HomeImmersiveScaffoldState) receiver, (LayoutCoordinates) value);
        }
    }
}
