/*
 * Adapts a fixed boolean and an integer selector to Kotlin's three-argument function interface, so
 * one class can serve six different callbacks. Four are Compose content lambdas that receive a
 * layout scope, a Composer and an int, and two are Ktor retry predicates that receive a retry
 * context, a request builder and a throwable. Each invoke casts its untyped arguments to the types
 * the chosen target expects and passes the boolean first.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.component.ktor.RequestBodyReplayKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeChipKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;

import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpRetryShouldRetryContext;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.jvm.functions.Function3;

public final class BooleanLambda implements Function3 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final boolean flag;

    public BooleanLambda(boolean flag, int id) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Ids 0 to 4 pick a target explicitly. Every other value, including negatives, reaches the
        // default branch, so an id of 5 and an id of 42 both call renderClearScreenIndicator.
        switch (this.id) {
            case 0:
                return EpisodeChipKt.invokeEpisodeChipContent(this.flag, (BoxScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                return HttpRequestRetryConfig.e(this.flag, (HttpRetryShouldRetryContext) p1, (HttpRequestBuilder) p2, (Throwable) p3);
            case 2:
                return PlayerContentKt.renderColumnOverlay(this.flag, (ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 3:
                return RequestBodyReplayKt.shouldRetry(this.flag, (HttpRetryShouldRetryContext) p1, (HttpRequestBuilder) p2, (Throwable) p3);
            case 4:
                return SearchScreenKt.bottomEndItem(this.flag, (LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                return VerticalMoreSettingsPanelKt.renderClearScreenIndicator(this.flag, (RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
