/*
 * One Function1 class serves many single-argument lambdas, each forwarding its argument together
 * with a stored callback to a fixed helper. The kind chosen at construction decides both the
 * helper and the cast applied to the argument. The targets include UI callbacks, Ktor client
 * configuration blocks and a web view hook. invoke returns the helper's result unchanged, and the
 * class holds no state beyond its two final fields.
 */
package app.dispatch;

import android.webkit.WebView;

import androidx.compose.foundation.gestures.AnchoredDraggableState;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.DrawerValue;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.multiplatform.webview.web.AccompanistWebViewKt;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.domain.playback.model.VideoQuality;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogResult;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.PanelCardItemsScope;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.AdGatePlaybackCoordinatorKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.DefaultRequestKt;
import io.ktor.client.plugins.sse.BuildersKt;
import io.ktor.client.plugins.sse.SSEConfig;
import io.ktor.client.plugins.websocket.WebSockets;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.CodecsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.io.Buffer;

public final class SwitchFunction1 implements Function1 {
    /**
     * Selector read on every invoke; 0 to 28 each have a case and any other value uses the final
     * default branch.
     */
    public final int kind;
    /**
     * Handed to the chosen helper along with the argument; invoke never calls it directly.
     */
    public final Function1 callback;

    @Override
    public final Object invoke(Object param1) {
        switch (this.kind) {
            case 0:
                return AccompanistWebViewKt.f(this.callback, (WebView) param1);
            case 1:
                return AdFreeIncentiveOverlay.forwardDialogResult(this.callback, (AdFreeIncentiveDialogResult) param1);
            case 2:
                return AdGatePlaybackCoordinatorKt.forwardActiveEpisodeState(this.callback, (EpisodeState.Active) param1);
            case 3:
                return AllFilmScreenKt.forwardAllFilmItem(this.callback, (FilmUiModel) param1);
            case 4:
                return ((AnchoredDraggableState.Companion) null).g(this.callback, param1);
            case 5:
                // Some helpers take the argument first and the callback second, as here; the order
                // follows each helper's signature and must not be swapped.
                return AuthScreenKt.forwardAuthInt((Integer) param1, this.callback);
            case 6:
                return BottomSheetsKt.forwardSheetList((List) param1, this.callback);
            case 7:
                // Cases 7 to 9 and 17 to 21 pass Ktor objects, such as an SSE or WebSockets
                // config, a request builder, a buffer or a default request builder, to their
                // helpers.
                return BuildersKt.w(this.callback, (SSEConfig) param1);
            case 8:
                return io.ktor.client.plugins.websocket.BuildersKt.l(this.callback, (WebSockets.Config) param1);
            case 9:
                return io.ktor.client.plugins.websocket.BuildersKt.o(this.callback, (HttpRequestBuilder) param1);
            case 10:
                return CachingEpisodeDetailViewModel.forwardCachingState(this.callback, (CachingEpisodeDetailState) param1);
            case 11:
                return CalendarScreenKt.forwardCalendarInt((Integer) param1, this.callback);
            case 12:
                return CalendarScreenKt.forwardCalendarFilm(this.callback, (com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel) param1);
            case 13:
                return CastScreenKt.forwardCastQuality(this.callback, (VideoQualityUi) param1);
            case 14:
                return CastScreenKt.forwardCastCoordinates(this.callback, (LayoutCoordinates) param1);
            case 15: {
                // Unboxing the Long before the call means a null argument throws
                // NullPointerException here rather than reaching the helper.
                long longValue = (Long) param1;
                return CastScreenKt.forwardCastLongValue(this.callback, longValue);
            }
            case 16:
                return ChannelTabRowKt.forwardTabRowCoordinates(this.callback, (LayoutCoordinates) param1);
            case 17:
                return CodecsKt.a(this.callback, (Buffer) param1);
            case 18:
                return CommentItemCardKt.forwardPanelCardItemsScope(this.callback, (PanelCardItemsScope) param1);
            case 19:
                return DefaultRequestKt.b(this.callback, (DefaultRequest.DefaultRequestBuilder) param1);
            case 20:
                return DefaultRequestKt.c(this.callback, (DefaultRequest.DefaultRequestBuilder) param1);
            case 21:
                return DefaultRequestKt.a(this.callback, (DefaultRequest.DefaultRequestBuilder) param1);
            case 22:
                return DownloadSelectScreenKt.forwardDownloadString((String) param1, this.callback);
            case 23:
                return DownloadSelectScreenKt.forwardDownloadInt((Integer) param1, this.callback);
            case 24:
                return DownloadSelectScreenKt.forwardDownloadQuality(this.callback, (VideoQuality) param1);
            case 25: {
                // Same unboxing as case 15, here to a primitive float for the panel helper.
                float floatValue = (Float) param1;
                return DraggablePanelKt.forwardPanelFloat(this.callback, floatValue);
            }
            case 26:
                return ((DrawerState.Companion) null).a((DrawerValue) param1, this.callback);
            case 27:
                return EmailTextFieldKt.forwardEmailInt((Integer) param1, this.callback);
            case 28:
                return EpisodeContentKt.forwardEpisodeComment((Comment) param1, this.callback);
            // Reached for kind 29 and for any unlisted value, so every unknown selector casts its
            // argument to CommentSortType.
            default:
                return EpisodeContentKt.forwardCommentSortType(this.callback, (CommentSortType) param1);
        }
    }

    /**
     * Stores the callback and selector; for example new SwitchFunction1(cb, 13) makes invoke cast
     * its argument to VideoQualityUi and hand it with cb to the cast screen helper.
     */
    public SwitchFunction1(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }
}
